/*
 * Lists the PricePole rows of one place, and each row nests its own RecyclerView of price options.
 * Binding a row sets the name, a status colour and the update date. It then reads that pole's
 * options synchronously through the DAO by pricePoleWidgetId and iPlaceId and gives them to a new
 * PriceOptionAdapter. setData replaces the pole list and redraws all rows.
 */
package com.zenmefen.nacexa.db.PricePole;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.DateUtils;

import java.util.List;

public class PricePoleAdapter extends RecyclerView.Adapter<PricePoleAdapter.ViewHolder> {

    public static final String TAG = "PricePoleAdapter";

    private List<PricePole> mValues;
    private Context mContext;

    /**
     * Holds only the adapter from the most recent bind; every bind overwrites it, so it does not
     * belong to any one row.
     */
    private PriceOptionAdapter mAdapter;

    /**
     * The list is kept by reference and must not be null, since getItemCount calls size on it.
     */
    protected PricePoleAdapter(Context mContext, List<PricePole> mValues) {
        this.mValues = mValues;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_pole, parent, false);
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

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView name, updated;
        PricePole item;
        ImageView statusImage;
        RecyclerView recyclerView;


        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            updated = itemView.findViewById(R.id.updated);
            recyclerView = itemView.findViewById(R.id.recycler_view_price_options);
            statusImage = itemView.findViewById(R.id.status_image);
        }

        public void setData(PricePole pricePole){
            this.item = pricePole;

            name.setText(pricePole.getName());
            // Green when status is true, red when it is false or not stored.
            statusImage.setColorFilter(ContextCompat.getColor(mContext, Boolean.TRUE.equals(pricePole.getStatus()) ? R.color.colorGreenLight:R.color.colorRedDark));
            updated.setText(DateUtils.getUpdateDateString(pricePole.getUpdated()));

            // A new layout manager and adapter are set on every bind because holders are reused
            // for other poles. Without this, a reused row would keep showing the previous pole's
            // options.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The option query runs synchronously inside binding. It passes pricePoleWidgetId
            // because PriceOption.pricePoleId stores that value, not the pole's pricePoleId.
            mAdapter = new PriceOptionAdapter(mContext, AppDatabase.getInstance(mContext).pricePoleDao()
                                                                                        .selectPriceOptionsFromPricePole(pricePole.getPricePoleWidgetId(),pricePole.getIPlaceId()));
            recyclerView.setAdapter(mAdapter);

        }
    }

    /**
     * Replaces the list reference and rebinds every row, which also re-queries every visible
     * pole's options.
     */
    public void setData(List<PricePole> list){
        mValues = list;
        notifyDataSetChanged();
    }

}
