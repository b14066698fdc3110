/*
 * Backs a list of servers whose rows show the name, a badge, a place image and a warning icon when
 * the cloud link is flagged disconnected, and narrows that list by keyword search. Two lists are
 * kept: valuesList is the full set given at construction, and iplacesFiltered is what getCount,
 * getItem and getView read. CustomFilter builds a new ranked list from valuesList, and
 * publishResults swaps it into iplacesFiltered and notifies the view. An empty query puts the full
 * list back.
 */
package com.zenmefen.nacexa.db.Iplace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AdapterServerKeepbackground extends ArrayAdapter<Iplace> implements Filterable {
    private static final String TAG = "AdapterServerKeepBack";

    private final Context context;
    private CustomFilter filter;

    /**
     * Full, unfiltered list. The filter reads this one in both branches, so each search starts
     * from every server rather than from the last result.
     */
    private List<Iplace> valuesList;
    /**
     * Starts as the same list object as valuesList and is replaced by each published filter
     * result.
     */
    private List<Iplace> iplacesFiltered;

    public AdapterServerKeepbackground(Context context, List<Iplace> servers) {
        super(context, R.layout.item_list_servers_keep_background, servers);
        this.context = context;
        this.valuesList = servers;
        this.iplacesFiltered = servers;
    }

    /**
     * Overridden, together with getCount, so positions index the filtered list instead of the list
     * handed to the superclass.
     */
    @Override
    public Iplace getItem(int position) {
        return iplacesFiltered.get(position);
    }

    @Override
    public int getCount() {
        return iplacesFiltered.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Iplace current = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rowView = inflater.inflate(R.layout.item_list_servers_keep_background, parent, false);
        TextView server_name = rowView.findViewById(R.id.tvServer);
        TextView badgeView = rowView.findViewById(R.id.tv_count_notif);
        ImageView imagePlace = rowView.findViewById(R.id.image);
        ImageView alertImage = rowView.findViewById(R.id.imageViewWarning);
        if (current != null) {
            server_name.setText(current.getName());
            Util.setUpBadge(badgeView, current);
            Util.setUpImagePlace(context, current, imagePlace);
            // The icon shows only when the notification code equals the disconnected code. GONE
            // hides it and takes no space.
            alertImage.setVisibility(current.isCloudDisconnected() ? View.VISIBLE : View.GONE);
        }
        return rowView;
    }


    @NonNull
    @Override
    public Filter getFilter() {
        // Created lazily once and reused, so repeated getFilter calls share one filter.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    //inner class CustomFilter
    class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty query ranks names by how many space-separated keywords they contain.
            // Both the query and the names are upper-cased, so matching ignores case.
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();

                String[] keywordsArray = constraint.toString().split(" ");

                List<IplaceFilterable> filteredList = new ArrayList<>();

                for (int i = 0; i < valuesList.size(); i++) {
                    int count = 0;

                    for (String key : keywordsArray) {
                        if (valuesList.get(i).getName().toUpperCase().contains(key)) {
                            count += 1;
                        }
                    }

                    // For the query "kitchen b" the keywords are KITCHEN and B. For the names
                    // "KITCHEN A", "GARAGE" and "KITCHEN B" the counts are 1, 0 and 2, so GARAGE
                    // is dropped.
                    if (count > 0) {
                        if (!filteredList.isEmpty()) {
                            // keep the list ordered by number of matching keywords
                            boolean inserted = false;
                            for (int j = 0; j < filteredList.size(); j++) {
                                // Inserts before the first entry whose count is not higher, which
                                // keeps the counts in descending order. Continuing the example,
                                // KITCHEN B (2) goes in front of KITCHEN A (1). With <=, a new
                                // item also goes ahead of earlier items with an equal count.
                                if (filteredList.get(j).getNumberOfCoincidences() <= count) {
                                    filteredList.add(j, new IplaceFilterable(valuesList.get(i), count));
                                    inserted = true;
                                    break;
                                }
                            }
                            // The count is lower than every entry so far, so the item goes to the
                            // end.
                            if (!inserted) {
                                filteredList.add(new IplaceFilterable(valuesList.get(i), count));
                            }
                        } else {
                            filteredList.add(new IplaceFilterable(valuesList.get(i), count));
                        }
                    }
                }

                results.count = filteredList.size();

                // Unwraps the entries to plain Iplace objects in ranked order, which is the type
                // publishResults casts to.
                List<Iplace> iplacesList = new ArrayList<>();
                for (IplaceFilterable iplaceFilterable : filteredList) {
                    iplacesList.add(iplaceFilterable.getIplace());
                }

                results.count = iplacesList.size();

                results.values = iplacesList;
            } else {
                // An empty or null query returns the full list object itself, restoring the
                // unfiltered view.
                results.count = valuesList.size();

                results.values = valuesList;
            }
            return results;
        }

        /**
         * Android runs this on the main thread after performFiltering finishes on a worker thread.
         * notifyDataSetChanged makes the view re-read getCount and getItem against the new list.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //add filtered data to list

            iplacesFiltered = (List<Iplace>) results.values;
            notifyDataSetChanged();
        }
    }
}
