/*
 * Shows the nested NacexaBonusItem list inside each bonus row. Each holder displays the item name,
 * the percentage of actual over maximum consumption, a progress bar with the same value and an
 * actual-of-max text. The list is kept by reference and may be null, which shows as empty. setData
 * swaps the list and redraws every row.
 */
package com.zenmefen.nacexa.db.Nacexa;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;

import java.util.List;

public class NacexaBonusItemAdapter extends RecyclerView.Adapter< NacexaBonusItemAdapter.NacexaBonusItemViewHolder> {

    private List<NacexaBonusItem> items;
    private Context mContext;

    public NacexaBonusItemAdapter(Context context, List<NacexaBonusItem> items) {
        this.items = items;
        this.mContext = context;
    }

    public void setData(List<NacexaBonusItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NacexaBonusItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The child layout supplies the name, percentage and consumed texts and the progress bar
        // that the holder looks up.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_nacexa_bonus_item_child,
                viewGroup, false);
        return new NacexaBonusItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NacexaBonusItemViewHolder viewHolder, int position) {
        viewHolder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Guarding against null lets the empty start list, or a bonus whose items were never
        // loaded, show zero rows.
        return (items != null) ? items.size() : 0;
    }

    public NacexaBonusItem getItem(int position) {
        return items.get(position);
    }

    public class NacexaBonusItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once in the constructor and reused for each item bound to this holder.
         */
        private TextView textName, textPercentage, textDataConsumed;
        private ProgressBar progressBarDataConsumed;

        public NacexaBonusItemViewHolder(@NonNull View itemView) {
            super(itemView);

            textName = itemView.findViewById(R.id.text_name);
            textPercentage = itemView.findViewById(R.id.text_percetage);
            textDataConsumed = itemView.findViewById(R.id.text_data_consumed);
            progressBarDataConsumed = itemView.findViewById(R.id.progress_bar_data_consumed);
        }

        public void bindItem(NacexaBonusItem item) {
            // A null consumption value throws on unboxing. The catch logs it and blanks the
            // figures, so a reused row shows none of the previous item's.
            try {
                // Set before anything that may unbox a null, so the name still shows when the
                // figures are blanked.
                textName.setText(item.getName());
                // Actual over max as a float, times 100, then rounded: 45 of 60 gives 0.75, so 75
                // and "75%". The same integer drives the progress bar. A max of 0 gives 0.
                int percentageInt = item.getMaxConsumption() == 0 ? 0 : Math.round((item.getActualConsumption() / (float) item.getMaxConsumption()) * 100);
                progressBarDataConsumed.setProgress(percentageInt);
                // No upper clamp on the text: 90 of 60 gives 1.5, so 150 and "150%".
                textPercentage.setText(String.valueOf(percentageInt).concat("%"));
                // Joins actual, "MIN", " de ", max and "MIN", so 45 of 60 reads "45MIN de 60MIN".
                textDataConsumed.setText(String.valueOf(item.getActualConsumption())
                        .concat("MIN").concat(" de " ).concat(String.valueOf(item.getMaxConsumption()).concat("MIN")));
            } catch (Exception e) {
                // Prefixing an empty string turns a null exception message into the text "null"
                // before logging.
                Log.e("NacexaBonusItemViewHold", "" + e.getMessage());
                progressBarDataConsumed.setProgress(0);
                textPercentage.setText("");
                textDataConsumed.setText("");
            }

        }
    }
}
