/*
 * Lists pumps, one row each, with the name, the status coloured by its value, the mode, today's
 * litres and money rounded to two decimals, the last update time, and a nested list of that pump's
 * fuelling options. The nested list is not observed. Each bind queries the database directly for
 * the options whose pumpId equals the pump's widget id within the same iPlaceId, and hands them to
 * a new FuellingAdapter. The options therefore reflect the table as it was at bind time.
 */
package com.zenmefen.nacexa.db.Pump;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.DateUtils;
import com.zenmefen.nacexa.util.Util;

import java.util.List;

public class PumpAdapter extends RecyclerView.Adapter<PumpAdapter.ViewHolder> {

    public static final String TAG = "PumpAdapter";

    private List<Pump> mValues;
    private Context mContext;
    /**
     * Shared by all holders and reassigned on every bind, so it refers only to the adapter of the
     * most recently bound row.
     */
    private FuellingAdapter mAdapter;

    @NonNull
    @Override
    public PumpAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pumps, parent, false);
        return new PumpAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PumpAdapter.ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The list is kept by reference; setData swaps it and redraws every row.
     */
    protected PumpAdapter(Context context, List<Pump> myDataset) {
        mValues = myDataset;
        mContext = context;
    }

    public void setData(List<Pump> data) {
        mValues = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Pump item;
        TextView name, status, mode, litersToday, collected, updated;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            status = view.findViewById(R.id.status);
            mode = view.findViewById(R.id.mode);
            litersToday = view.findViewById(R.id.liters_today);
            collected = view.findViewById(R.id.collected);
            updated = view.findViewById(R.id.updated);
            recyclerView = view.findViewById(R.id.recycler_view_fuelling_options);
        }

        public void setData(Pump item) {
            this.item = item;

            name.setText(item.getName());

            status.setText(Util.getParsedString(item.getStatus()));
            // Only the exact string online gets green light; anything else gets red dark.
            if(Util.getParsedString(item.getStatus()).equals("online")) {
                status.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLight));
            } else {
                status.setTextColor(ContextCompat.getColor(mContext, R.color.colorRedDark));
            }

            mode.setText(Util.getParsedString(item.getMode()));

            litersToday.setText(Util.round2Decimals(Util.getParsedString(item.getVolumeToday())).concat("L"));

            // Rounded like the litres, with the escaped symbol appended in place of L.
            collected.setText(Util.round2Decimals(Util.getParsedString(item.getMoneyToday())).concat("\u20ac"));

            updated.setText(DateUtils.getUpdateDateString(item.getUpdated()));

            //setup recycler view
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Looks up by pumpWidgetId, not pumpId, because FuellingOption.pumpId references
            // Pump's pumpWidgetId.
            mAdapter = new FuellingAdapter(mContext, AppDatabase.getInstance(mContext).pumpDao().selectFuellingOptionsFromPump(item.getPumpWidgetId(), item.getIPlaceId()));
            recyclerView.setAdapter(mAdapter);

        }
    }
}
