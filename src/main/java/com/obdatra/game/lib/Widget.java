package com.obdatra.game.lib;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {

    /**
     * Shared by every widget instance; onUpdate replaces it on each pass.
     */
    private static RemoteViews views;
 
    @Override
    public void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);
 
      // A broadcast can arrive before onUpdate has built the views in this process, so they are
      // created here, with the same click intent.
      if (views == null) {
        views = new RemoteViews(context.getPackageName(),
                 AppUtils.getLayoutId(context, "widget"));
        views.setOnClickPendingIntent(AppUtils.getViewId(context, "widget_image"), PendingIntent
                 .getBroadcast(context, 0, new Intent(context.getPackageName() + ".click"), 0));
      }
 
      // Get all ids
      ComponentName thisWidget = new ComponentName(context,
        Widget.class);
 
      // This action is the one put in the click PendingIntent built in onUpdate.
      if (intent.getAction().equals(context.getPackageName() + ".click")) {
        Intent i = new Intent();
        i.setClassName(context.getPackageName(),
                       context.getPackageName() + ".UnityPlayerNativeActivity");
        // A receiver context has no task of its own, so starting an activity from it needs a new
        // task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
      }
 
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      // Every broadcast received pushes the current views to all instances of this provider.
      appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), views);
    }
 
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
 
      final int N = appWidgetIds.length;
 
      // Perform this loop procedure for each App Widget that belongs to this
      // provider
      for (int i = 0; i < N; i++) {
        int appWidgetId = appWidgetIds[i];
        views = new RemoteViews(context.getPackageName(), AppUtils.getLayoutId(context, "widget"));
 
        Intent intent = new Intent(context.getPackageName() + ".click");
        // Same action and request code 0 for every widget, so all instances share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
 
        // Attach an on-click listener to the icon
        views.setOnClickPendingIntent(AppUtils.getViewId(context, "widget_image"), pendingIntent);
 
        appWidgetManager.updateAppWidget(appWidgetId, views);
      }
    }

}
