/*
 * Two-level cache: the ten most recently used entries are held strongly in an LruMap, and each put
 * is also recorded as a WeakEntry. get falls back to the weak map, so an evicted value can still
 * be returned until it is collected. Cleared references are purged at the start of each get and
 * put.
 */
package com.obdatra.game.lib;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public final class WeakLruCache {
	private final HashMap weakMap;
	private final HashMap lruMap;
	private ReferenceQueue queue;

	@SuppressWarnings("unchecked")
	private void expungeStale() {
		WeakEntry weakEntry;
		for (weakEntry = (WeakEntry) queue.poll(); weakEntry != null; weakEntry = (WeakEntry) queue.poll())
			// A key put again maps to a newer entry, which stays.
			if (weakMap.get(weakEntry.key) == weakEntry)
				weakMap.remove(weakEntry.key);
	}

	public WeakLruCache(int i) {
		weakMap = new HashMap();
		queue = new ReferenceQueue();
		// maxSize缓存
		lruMap = new LruMap(this, 10, 0.75F, true, 10);
	}

	public final synchronized Object get(Object key) {
		expungeStale();
		Object value = lruMap.get(key);
		if (value == null) {
			WeakEntry weakEntry = (WeakEntry) weakMap.get(key);
			if (weakEntry == null)
				return null;
			// Yields null once the value has been collected, the same result as a key never
			// stored.
			value = weakEntry.get();
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public final synchronized Object put(Object key, Object value) {
		expungeStale();
		lruMap.put(key, value);
		WeakEntry weakEntry = (WeakEntry) weakMap.put(key, new WeakEntry(key,value, queue));
		// Returns the value previously stored under this key if it is still reachable, otherwise
		// null.
		return weakEntry != null ? weakEntry.get() : null;
	}
}
