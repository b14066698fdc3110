/*
 * RecyclerView adapter that shows one card per Tank. Each card has a circular gauge of fill
 * percentage colored by band, the readings with units, the last update time, and a button that
 * opens a dialog listing the tank's delivery logs. onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the tank at that position to ViewHolder.setData, which also keeps it in
 * item for the button. When clicked, the dialog reads the logs from the database synchronously on
 * the calling thread. Calling setData on the adapter replaces the whole list and redraws every
 * row.
 */
package com.zenmefen.nacexa.db.Tank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.DateUtils;
import com.zenmefen.nacexa.util.SwagPoints;

import java.util.List;

public class TankAdapter extends RecyclerView.Adapter<TankAdapter.ViewHolder> {

    //region constants
    public static final String TAG = "TankAdapter";
    //endregion

    //region variables
    private List<Tank> mValues;
    /**
     * Used for inflating rows, resolving colors, building the dialog and opening the database;
     * showDeliveries does nothing when it is null.
     */
    private Context mContext;
    //endregion

    //region RecyclerView.Adapter
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches and detaches rows itself.
        View rowRaiz = LayoutInflater.from(mContext).inflate(R.layout.adapter_tanks, parent, false);
        return new ViewHolder(rowRaiz);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Holders are reused across positions, so each bind overwrites the holder's views and its
        // item.
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }
    //endregion

    //region Constructor
    protected TankAdapter(Context context, List<Tank> mValues) {
        this.mValues = mValues;
        this.mContext = context;
    }
    //endregion

    //region public methods
    /**
     * Puts List of data into the adapter for view
     *
     */
    public void setData(List<Tank> data) {
        // The list is swapped by reference with no diffing, so notifyDataSetChanged rebinds every
        // visible row.
        this.mValues = data;
        this.notifyDataSetChanged();
    }
    //endregion

    //region ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView localization;
        TextView capacity;
        TextView waterVolume;
        TextView volume;
        TextView level;
        TextView temperature;
        TextView updated;
        SwagPoints seekBar;
        Button showDeliveries;

        /**
         * The tank most recently bound to this holder. showDeliveries reads it at click time, so a
         * recycled row opens the deliveries of its current tank.
         */
        Tank item;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            localization = view.findViewById(R.id.localization);
            seekBar = view.findViewById(R.id.seekbar_point);
            capacity = view.findViewById(R.id.capacity);
            volume = view.findViewById(R.id.vol);
            waterVolume = view.findViewById(R.id.water_vol);
            level = view.findViewById(R.id.level);
            temperature = view.findViewById(R.id.temperature);
            updated = view.findViewById(R.id.updated);
            showDeliveries = view.findViewById(R.id.show_deliveries);
        }

        /**
         * Puts the values from Tank object in the view adapter.
         *
         */
        public void setData(Tank item) {
            this.item = item;
            // The percentage is round(productVolume / capacity * 100). For example, 450 of 1000
            // litres gives 45, which is yellow. It is 0 when either value is null or capacity is
            // 0.
            seekBar.setPoints(item.getPercentage());
            changeColorSeekCircleDependingOnValue(item.getPercentage());
            if (item.getName() != null)
                name.setText(item.getName());
            // Each reading is shown only when present, with its unit appended to Double's text.
            // For example, a capacity of 1000.0 shows as "1000.0L".
            if (item.getCapacity() != null)
                capacity.setText(String.valueOf(item.getCapacity()).concat("L"));
            if (item.getProductVolume() != null)
                volume.setText(String.valueOf(item.getProductVolume()).concat("L"));
            if (item.getWaterVolume() != null)
                waterVolume.setText(String.valueOf(item.getWaterVolume()).concat("L"));
            if (item.getProductHeight() != null)
                level.setText(String.valueOf(item.getProductHeight()).concat("cm"));
            if (item.getTemperature() != null)
                temperature.setText(String.valueOf(item.getTemperature()).concat("\u00ba"));
            if (item.getUpdated() != null)
                updated.setText(DateUtils.getUpdateDateString(item.getUpdated()));
            // The listener is set on every bind. It calls showDeliveries, which uses whatever item
            // holds when the click happens.
            showDeliveries.setOnClickListener(view1 -> showDeliveries());
        }

        /**
         * Change the color of all elements of the seekbar widget (name, seekcirle)
         *
         * @param value percentage shown in the main circle.
         */
        private void changeColorSeekCircleDependingOnValue(int value) {
            // Bands are 0 to 32 red, 33 to 66 yellow and 67 to 99 green. 100 and above is gray,
            // which includes overfilled tanks, for example 1100 of 1000 litres, which gives 110.
            if (value < 33) {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorRedDark));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorRedDark));
            } else if (value < 67) {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorYellow));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorYellow));
            } else if (value < 100) {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorGreenLight));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreenLight));
            } else {
                seekBar.setProgressColor(ContextCompat.getColor(mContext, R.color.colorGray));
                seekBar.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            }
        }

        /**
         * Displays the list  of delivery of the tank
         */
        private void showDeliveries() {
            if(mContext != null) {
                AlertDialog deliveriesDialog = new AlertDialog.Builder(mContext)
                        .setNegativeButton(R.string.close1_action, (dialogInterface, i) -> dialogInterface.dismiss()).create();
                //region get inflate layout and findViewById
                View dialogCustomLayout = View.inflate(mContext, R.layout.dialog_tank_deliveries, null);

                RecyclerView recyclerView = dialogCustomLayout.findViewById(R.id.list_deliveries);

                ImageView emptyImageView = dialogCustomLayout.findViewById(R.id.empty_image_view);
                TextView emptyTextView = dialogCustomLayout.findViewById(R.id.empty_text_view);

                TextView titleDialog = dialogCustomLayout.findViewById(R.id.title_tank_deliveries);
                // The title is the deliveries string, a space, then the tank name. A null name
                // leaves only the string and a trailing space.
                titleDialog.setText(mContext.getString(R.string.deliveries).concat(" ").concat(item.getName() != null ? item.getName() : ""));
                //endregion

                //region configurate recyclerView
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                // The tank's tankWidgetId is passed as the tankId argument of
                // selectDeliveriesFromTank, and the query runs on the calling thread.
                List<TankDeliveryLog> listData = AppDatabase.getInstance(mContext).tankDao().selectDeliveriesFromTank(item.getTankWidgetId(), item.getIPlaceId());
                recyclerView.setAdapter(new TankDeliveryLogAdapter(mContext, listData));
                //endregion

                deliveriesDialog.setView(dialogCustomLayout);

                // A null or empty result hides the list and shows the empty image and text
                // instead; otherwise the list is shown.
                if(listData == null || listData.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }

                // The view is set before show(), so the dialog opens with the custom layout and
                // its close button.
                deliveriesDialog.show();
            }
        }
    }
    //endregion

}
