/*
 * Shows NacexaBonus rows, each with its name and a nested RecyclerView of its items. Each view
 * holder builds its own NacexaBonusItemAdapter once, on an empty list. bindItem then swaps in the
 * bonus's item list, so items must be loaded (see NacexaBonus.getWithItems) before binding. The
 * outer list is kept by reference, and setData replaces it and redraws every row.
 */
package com.zenmefen.nacexa.db.Nacexa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;

import java.util.ArrayList;
import java.util.List;

public class NacexaBonusAdapter extends RecyclerView.Adapter<NacexaBonusAdapter
        .NacexaBonusViewHolder> {

    /**
     * May be null; getItemCount then reports 0 and nothing is bound.
     */
    private List<NacexaBonus> items;
    private Context mContext;

    public NacexaBonusAdapter(Context context, List<NacexaBonus> items) {
        this.items = items;
        this.mContext = context;
    }

    public void setData(List<NacexaBonus> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NacexaBonusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_nacexa_bonus,
                viewGroup, false);
        return new NacexaBonusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NacexaBonusViewHolder viewHolder, int position) {
        viewHolder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Goes straight to List.get, so a position outside the list throws.
     */
    public NacexaBonus getItem(int position) {
        return items.get(position);
    }

    /**
     * Non-static inner class, so the constructor can reach the adapter's mContext for the nested
     * layout manager.
     */
    public class NacexaBonusViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private RecyclerView recyclerView;
        private NacexaBonusItemAdapter mAdapter;

        public NacexaBonusViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.text_name);
            recyclerView = itemView.findViewById(R.id.recycler_view_nacexa_bonus_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // The nested adapter starts empty and lives as long as the holder. Recycling the
            // holder only changes its data through setData.
            mAdapter = new NacexaBonusItemAdapter(mContext, new ArrayList<NacexaBonusItem>());
            recyclerView.setAdapter(mAdapter);
        }

        public void bindItem(NacexaBonus nacexaBonus) {
            name.setText(nacexaBonus.getName());
            // A null item list shows as no rows, because the nested getItemCount treats null as
            // empty.
            mAdapter.setData(nacexaBonus.getNacexaBonusItemList());
        }


    }
}
