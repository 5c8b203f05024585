/*
 * Row click handler that opens the market entry for the holder's package through
 * MarketHelper.showApp, using the adapter's context.
 */
package com.obdatra.game.lib;

import android.view.View;

final class ExitItemClickListener implements View.OnClickListener {
	private final ExitViewHolder holder;

	public final void onClick(View view) {
		MarketHelper.showApp(adapter.context, holder.url, false);
	}

	ExitItemClickListener(ExitAppAdapter exitAppAdapter, ExitViewHolder exitViewHolder) {
		adapter = exitAppAdapter;
		holder = exitViewHolder;
	}
	
	private ExitAppAdapter adapter;
}
