/*
 * Supplies the rows of an exit screen's app list from the adapter's own copy of AppInfo items.
 * Each row shows the app's title and icon and holds its package name in an ExitViewHolder. An
 * ExitItemClickListener uses that name to open the app's market page. Icons come back either
 * directly from AppUtils.loadImage or later through ExitImageCallback.
 */
package com.obdatra.game.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ExitAppAdapter extends BaseAdapter {
	private ArrayList<AppInfo> items;
	Context context;

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final AppUtils appUtils = new AppUtils();
		// The passed-in convertView is replaced rather than reused, so every call inflates a new
		// row from "gexit_list_item" and builds a new holder.
		convertView = LayoutInflater.from(context).inflate(
				AppUtils.getLayoutId(context, "gexit_list_item"), null);
		ExitViewHolder holder = new ExitViewHolder(this);
		holder.icon = (ImageView) convertView.findViewById(AppUtils.getViewId(context, "game_icon"));
		holder.name = (TextView) convertView.findViewById(AppUtils.getViewId(context, "game_name"));
		AppInfo app = items.get(position);

		// For a null entry the title and icon stay unset and holder.url stays null, but the click
		// listener is still attached.
		if (app != null) {
			holder.name.setText(app.title);
			holder.url = app.packageName;
			final ImageCallback callback = new ExitImageCallback(this);
			Bitmap iconImage = appUtils.loadImage(context, app.packageName, app.iconUrl, holder.icon, callback);
			if (iconImage != null) {
				holder.icon.setImageBitmap(iconImage);
			}

		}
		convertView.setOnClickListener(new ExitItemClickListener(this, holder));
		return convertView;
	}

	/**
	 * Copies apps, so later changes to the caller's list do not alter the count.
	 */
	public ExitAppAdapter(Context context, ArrayList<AppInfo> apps) {
		items = new ArrayList<AppInfo>();
		this.context = context;
		items.addAll(apps);
	}

}
