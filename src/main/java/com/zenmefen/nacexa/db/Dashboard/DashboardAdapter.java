/*
 * Shows each Dashboard in a RecyclerView row with its title, fraction, icon and up to three
 * messages. onCreateViewHolder inflates the row layout, onBindViewHolder hands the Dashboard at
 * that position to ViewHolder.setData, and the holder forwards row taps to the ItemListener with
 * the Dashboard it last bound. The adapter's setData swaps the whole list and redraws every row.
 */
package com.zenmefen.nacexa.db.Dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;

import java.util.List;
import java.util.Objects;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it, and setData replaces it.
     */
    private List<Dashboard> mValues;
    /**
     * May be null, in which case taps are ignored.
     */
    private ItemListener mListener;
    private Context mContext;

    public DashboardAdapter(Context context, List<Dashboard> values, ItemListener listener) {
        mValues = values;
        mContext=context;
        mListener = listener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_dashboard_activity, parent, false);
        return new DashboardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardAdapter.ViewHolder holder, int position) {
        Dashboard value = mValues.get(position);

        holder.setData(value);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * notifyDataSetChanged rebinds every row because no finer change is reported.
     */
    public void setData(List<Dashboard> value) {
        mValues = value;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvFraction;
        TextView tvMessage1;
        TextView tvMessage2;
        TextView tvMessage3;
        ImageView imageView;
        RelativeLayout relativeLayout;
        /**
         * The Dashboard last passed to setData; onClick reports this, so a recycled holder reports
         * whichever row it currently shows.
         */
        Dashboard item;

        public ViewHolder(View view) {

            super(view);

            // The whole row is clickable, with this holder as its listener.
            view.setOnClickListener(this);

            tvTitle = view.findViewById(R.id.textView);
            tvFraction = view.findViewById(R.id.textView2);
            tvMessage1 = view.findViewById(R.id.textView3);
            tvMessage2 = view.findViewById(R.id.textView4);
            tvMessage3 = view.findViewById(R.id.textView5);
            imageView = view.findViewById(R.id.imageView);
            relativeLayout = view.findViewById(R.id.relativeLayout);
        }

        public void setData(Dashboard value) {
            item = value;



            tvTitle.setText(value.getTitle());
            tvFraction.setText(value.getFraction());
            // java.util.Objects exists from API 19 (KITKAT), so below it the colour step is
            // skipped and the colours are left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Dashboard "0" turns amber only when it has gadgets; an empty one, like any other
                // dashboard, uses the theme's colorPrimary for the fraction text and icon tint.
                if (Objects.equals(value.getId(), "0") && !value.getGadgets().isEmpty()) {
                    tvFraction.setTextColor(mContext.getResources().getColor(R.color.colorAmber));
                    // SRC_ATOP paints the colour over the icon's opaque pixels, tinting it without
                    // changing its shape.
                    imageView.setColorFilter(mContext.getResources().getColor(R.color.colorAmber), PorterDuff.Mode.SRC_ATOP);
                } else {
                    TypedValue typedValue = new TypedValue();
                    mContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                    int colorPrimary = typedValue.data;

                    tvFraction.setTextColor(colorPrimary);
                    imageView.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
                }
            }
            // Each message row is visible only when its text is non-null and non-empty; GONE
            // removes it from the layout so no blank space is left.
            if ((value.getMessage1()!=null)&&(!value.getMessage1().isEmpty())){
                tvMessage1.setVisibility(View.VISIBLE);
            }else{
                tvMessage1.setVisibility(View.GONE);
            }
            if ((value.getMessage2()!=null)&&(!value.getMessage2().isEmpty())){
                tvMessage2.setVisibility(View.VISIBLE);
            }else{
                tvMessage2.setVisibility(View.GONE);
            }
            if ((value.getMessage3()!=null)&&(!value.getMessage3().isEmpty())){
                tvMessage3.setVisibility(View.VISIBLE);
            }else{
                tvMessage3.setVisibility(View.GONE);
            }

            // Text is set even on hidden rows, so a recycled holder never keeps an earlier
            // dashboard's message.
            tvMessage1.setText(value.getMessage1());
            tvMessage2.setText(value.getMessage2());
            tvMessage3.setText(value.getMessage3());
            imageView.setImageResource(value.getDrawable());

        }

        @Override
        public void onClick(View view) {
            if (mListener != null)
                mListener.onItemClick(item);
        }
    }

    public interface ItemListener {
        void onItemClick(Dashboard item);
    }
}
