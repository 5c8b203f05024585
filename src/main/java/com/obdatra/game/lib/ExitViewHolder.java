/*
 * Row view references for the exit list, plus the package name opened on click.
 */
package com.obdatra.game.lib;

import android.widget.ImageView;
import android.widget.TextView;

final class ExitViewHolder {
	public ImageView icon;
	public TextView name;
	public String url;

	ExitViewHolder(ExitAppAdapter adapter) {
	}
}
