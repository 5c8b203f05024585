/*
 * Weak reference to a cached value that keeps its key for removal after collection.
 */
package com.obdatra.game.lib;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakEntry extends WeakReference {
	Object key;

	public WeakEntry(Object key, Object value,
			ReferenceQueue queue) {
		super(value, queue);
		this.key = key;
	}
}
