/*
 * Holds one promo's package name, notification title and message text.
 */
package com.obdatra.game.lib;

public final class PromoEntry {
	public String packageName;
	public String title;
	public String message;

	public PromoEntry(PromoNotifier notifier) {
	}

}
