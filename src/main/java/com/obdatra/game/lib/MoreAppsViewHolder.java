/*
 * Row view references for the more-apps list, plus the package name opened on click.
 */
package com.obdatra.game.lib;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreAppsViewHolder {
	public ImageView icon;
	public TextView name;
	public String url;

	MoreAppsViewHolder(MoreAppsAdapter adapter) {
	}
}
