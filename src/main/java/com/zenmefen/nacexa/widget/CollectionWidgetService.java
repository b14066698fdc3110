/*
 * The widget host binds to the service, which creates one factory per binding. The factory loads
 * the gadgets in onDataSetChanged and answers the count and row calls from that cached list. Each
 * row is built from the Gadget fields and the image of its GadgetType, and no click actions are
 * set.
 */
package com.zenmefen.nacexa.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Gadget.GadgetType;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the rows of CollectionWidgetProvider: icon, name and value of each favourite gadget.
 */
public class CollectionWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new FavoritesViewsFactory(getApplicationContext());
    }

    static class FavoritesViewsFactory implements RemoteViewsFactory {
        private final Context mContext;
        /**
         * Starts empty, so getCount is 0 before the first load.
         */
        private List<Gadget> mGadgets = new ArrayList<>();

        FavoritesViewsFactory(Context context) {
            mContext = context;
        }

        @Override
        public void onCreate() {
        }

        /**
         * Runs off the main thread on every notifyAppWidgetViewDataChanged. With no iPlace logged
         * the list is empty.
         */
        @Override
        public void onDataSetChanged() {
            // A direct database read, which is allowed here because this callback runs off the
            // main thread. The favourites are filtered by the logged server UUID.
            mGadgets = Gadget.getGadgetsWithElements(AppDatabase.getInstance(mContext).gadgetDao()
                    .selectAllFavoriteGadgets(MySharedPreferences.getLoggedServerUUID()));
        }

        @Override
        public void onDestroy() {
            // Clearing drops the gadget references when the factory is destroyed.
            mGadgets.clear();
        }

        @Override
        public int getCount() {
            return mGadgets.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Gadget gadget = mGadgets.get(position);
            RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.collection_widget_row);
            row.setImageViewResource(R.id.widget_row_icon, new GadgetType(gadget.getType()).getImage());
            row.setTextViewText(R.id.widget_row_name, gadget.getName());
            row.setTextViewText(R.id.widget_row_value, gadget.getValueText());
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null makes the host use its default loading row.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every position uses the same row layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // The ids are not stable, so the host rebinds the rows whenever the list changes.
            return false;
        }
    }
}
