/*
 * List adapter for the more-apps screen that reads rows straight from the static
 * UpdateOnlineAppsHelper.topApps list, so the count is whatever that list holds when the list view
 * asks. Each row shows an app's title and icon. Clicking a row opens the app's market page through
 * MoreAppsItemClickListener, using the package name kept in its holder.
 */
package com.obdatra.game.lib;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class MoreAppsAdapter extends BaseAdapter {

	public final int getCount() {
		return UpdateOnlineAppsHelper.topApps.size();
	}

	public final Object getItem(int i) {
		return UpdateOnlineAppsHelper.topApps.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		final AppUtils appUtils = new AppUtils();
		// A new row is inflated from "gmoreapp_list_item" on every call, using the application
		// context, instead of reusing the recycled view.
		view = LayoutInflater.from(activity.getApplicationContext()).inflate(
				AppUtils.getLayoutId(activity, "gmoreapp_list_item"), null);
		MoreAppsViewHolder holder = new MoreAppsViewHolder(this);
		holder.icon = (ImageView) view.findViewById(AppUtils
				.getViewId(activity, "appIcon"));
		holder.name = (TextView) view.findViewById(AppUtils
				.getViewId(activity, "appName"));
		AppInfo app = UpdateOnlineAppsHelper.topApps.get(position);
		
		if (app != null) {
			holder.name.setText(app.title);
			holder.url = app.packageName;
			final ImageCallback callback = new MoreAppsImageCallback(this);
			Bitmap iconImage = appUtils.loadImage(activity, app.packageName, app.iconUrl, holder.icon, callback);
			if (iconImage != null) {
				holder.icon.setImageBitmap(iconImage);
			}
		}
		
		view.setOnClickListener(new MoreAppsItemClickListener(this, holder));
		return view;
	}

	public MoreAppsAdapter(MoreAppsActivity activity) {
		this.activity = activity;
	}

	MoreAppsActivity activity;	
}
