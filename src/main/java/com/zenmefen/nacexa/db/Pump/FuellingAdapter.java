/*
 * Lists the fuelling options of one pump, one inflated row each. Each row shows the option's name,
 * its volume for today rounded to two decimals with "L" appended, and a status icon tinted by the
 * option's status. The list comes from the constructor or from setData, and each bind reads the
 * option at that position.
 */
package com.zenmefen.nacexa.db.Pump;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.util.Util;

import java.util.List;

public class FuellingAdapter extends RecyclerView.Adapter<FuellingAdapter.ViewHolder> {

    public static final String TAG = "FuellingAdapter";

    /**
     * Held by reference, not copied; a change to the list shows only after setData or another
     * notify call.
     */
    private List<FuellingOption> mValues;
    private Context mContext;

    @NonNull
    @Override
    public FuellingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_fuelling_option, parent, false);
        return new FuellingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FuellingAdapter.ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Protected, so it is built only from this package or a subclass, as PumpAdapter does for each
     * pump row.
     */
    protected FuellingAdapter(Context context, List<FuellingOption> myDataset) {
        mValues = myDataset;
        mContext = context;
    }

    public void setData(List<FuellingOption> data) {
        mValues = data;
        // Redraws every row, since no finer change information is computed.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        FuellingOption item;
        TextView name, liters;
        ImageView statusImage;


        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            liters = view.findViewById(R.id.liters);
            statusImage = view.findViewById(R.id.status_image);
        }

        public void setData(FuellingOption item) {
            this.item = item;

            name.setText(item.getName());
            liters.setText(Util.round2Decimals(Util.getParsedString(item.getVolumeToday())).concat("L"));

            // A true status tints the icon green light and false tints it red dark.
            statusImage.setColorFilter(ContextCompat.getColor(mContext,item.getStatus() ? R.color.colorGreenLight : R.color.colorRedDark ));

        }
    }
}
