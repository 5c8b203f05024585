package com.obdatra.game.lib;

import java.util.LinkedHashMap;

/*
 * A simple Least Recently Used (LRU) cache, with maximum size limit
 */
final class LruMap extends LinkedHashMap {
	private final int maxSize;

	/**
	 * Evicts the eldest entry once an insert pushes size past maxSize. The map is access-ordered,
	 * so get() counts as use.
	 */
	@Override
	protected final boolean removeEldestEntry(java.util.Map.Entry entry) {
		return size() > maxSize;
	}
	

	LruMap(WeakLruCache cache, int initialCapacity, float f, boolean flag, int max) {
		super(initialCapacity, 0.75F, true);
		maxSize = max;
	}
}
