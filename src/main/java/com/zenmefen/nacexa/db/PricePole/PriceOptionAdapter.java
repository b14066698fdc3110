/*
 * Shows a list of PriceOption rows in a RecyclerView, inflating one adapter_price_option row per
 * item with its name and a formatted price. The list is held by reference, and setData swaps it
 * and redraws every row.
 */
package com.zenmefen.nacexa.db.PricePole;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.util.Util;

import java.util.List;

public class PriceOptionAdapter extends RecyclerView.Adapter<PriceOptionAdapter.ViewHolder> {
    public static final String TAG = "PriceOptionAdapter";

    private List<PriceOption> mValues;
    private Context mContext;

    /**
     * Protected, so only code in this package, such as PricePoleAdapter, builds it. The list is
     * kept as given and must not be null, because getItemCount calls size on it.
     */
    protected PriceOptionAdapter(Context mContext, List<PriceOption> mValues) {
        this.mValues = mValues;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_price_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into mValues, so the list must not shrink between a change
        // notice and binding.
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView name,price;
        PriceOption item;
        ImageView status;


        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }

        public void setData(PriceOption priceOption){
            this.item = priceOption;

            name.setText(priceOption.getName());

            // The euro sign is appended with no space directly after the text Util.getParsedString
            // makes from the Double.
            price.setText(Util.getParsedString(priceOption.getPrice()).concat("\u20ac"));

        }
    }

    /**
     * Replaces the list reference and redraws all rows at once, with no per-item change events.
     */
    public void setData(List<PriceOption> list){
        mValues = list;
        notifyDataSetChanged();
    }

}
