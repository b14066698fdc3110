/*
 * Binds the list of each widget instance to CollectionWidgetService and then asks for a data
 * refresh; the rows themselves come from the service's factory.
 */
package com.zenmefen.nacexa.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenmefen.nacexa.R;

/**
 * Home-screen widget listing the favourite gadgets of the logged iPlace. Every update (also the
 * one MainActivityCloud.updateWidgetFavorites sends) reloads the list from the database.
 */
public class CollectionWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.collection_widget);
            // The intent carries no extras, so every widget instance shows the same list.
            views.setRemoteAdapter(R.id.widget_list, new Intent(context, CollectionWidgetService.class));
            // The empty view shows whenever the factory reports no rows.
            views.setEmptyView(R.id.widget_list, R.id.widget_empty);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // Called after the views are set, so the factory's onDataSetChanged runs and reads the
        // favourites again.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
    }
}
