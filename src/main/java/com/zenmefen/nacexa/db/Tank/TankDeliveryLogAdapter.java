/*
 * RecyclerView adapter that shows a tank's delivery logs, one row each. It holds the list and the
 * context given to its constructor. The context is used both to inflate rows and to format the
 * string resources. Each ViewHolder fills its four TextViews from one TankDeliveryLog in setData.
 */
package com.zenmefen.nacexa.db.Tank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.util.DateUtils;
import com.zenmefen.nacexa.util.Util;

import java.util.List;

/**
 * Rows of a tank's deliveries dialog: name, start and end time, delivered volume and its
 * temperature-corrected volume in litres.
 */
public class TankDeliveryLogAdapter extends RecyclerView.Adapter<TankDeliveryLogAdapter.ViewHolder> {

    /**
     * The list is kept by reference and there is no method to replace it, so whoever changes it
     * must also notify the adapter.
     */
    private List<TankDeliveryLog> mValues;
    private Context mContext;

    public TankDeliveryLogAdapter(Context context, List<TankDeliveryLog> values) {
        mValues = values;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_tank_delivery_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, volume, tcVolume;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            volume = view.findViewById(R.id.volume);
            tcVolume = view.findViewById(R.id.tc_volume);
        }

        public void setData(TankDeliveryLog item) {
            name.setText(item.getName());
            // The start and end dates are formatted one by one and joined with " - ", giving a
            // single text of the form start - end.
            date.setText(DateUtils.getUpdateDateString(item.getStartDate()).concat(" - ").concat(DateUtils.getUpdateDateString(item.getEndDate())));
            // Each volume goes through Util.getParsedString and then Util.round2Decimals, and the
            // result is the format argument of its string resource.
            volume.setText(mContext.getString(R.string.delivery_volume, Util.round2Decimals(Util.getParsedString(item.getVolume()))));
            tcVolume.setText(mContext.getString(R.string.delivery_tc_volume, Util.round2Decimals(Util.getParsedString(item.getTcCorrVol()))));
        }
    }
}
