/*
 * Row click handler that opens the market entry for the holder's package through
 * MarketHelper.showApp, using the adapter's activity.
 */
package com.obdatra.game.lib;

import android.view.View;

final class MoreAppsItemClickListener implements View.OnClickListener {
	private final MoreAppsViewHolder holder;

	public final void onClick(View view) {
		MarketHelper.showApp(adapter.activity, holder.url, false);
	}

	MoreAppsItemClickListener(MoreAppsAdapter adapter, MoreAppsViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	private MoreAppsAdapter adapter;
}
