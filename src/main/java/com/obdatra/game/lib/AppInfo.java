/*
 * Plain holder for one promoted app's package name, title, description and icon URL.
 */
package com.obdatra.game.lib;

public final class AppInfo {
	public String packageName;
	public String title;
	public String description;
	public String iconUrl;

	public AppInfo(UpdateOnlineAppsHelper helper) {
	}

}
