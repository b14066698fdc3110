/*
 * Shows a list of gadgets in a RecyclerView. Each row's layout is chosen from the gadget's type
 * code, and the row is filled according to the saved grouping mode and the gadget's type. Controls
 * in a row send values or run rules through Api, then either update the in-memory gadget or
 * restore the row from it or from the database. mGadgets holds the source list and gadgetsFiltered
 * holds the list on screen, which CustomFilter replaces with a ranked subset. Favorites are
 * toggled in the local database, and also through the cloud service when logged in to the cloud.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.controller.MainActivityCloud;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.Section.SectionGadgetTypeHidden;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.ChartUtils;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.ImageUtils;
import com.zenmefen.nacexa.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * The view type of each row is a layout resource id, so several type codes that share a layout
 * also share recycled rows. Every binder therefore has to reset whatever another type on the same
 * layout may have left behind.
 */
public class GadgetAdapter extends RecyclerView.Adapter<GadgetAdapter.GadgetViewHolder> implements Filterable {
    public static final String TAG = GadgetAdapter.class.getSimpleName();

    /**
     * Created on the first getFilter call and reused after that, so there is one filter per
     * adapter.
     */
    private CustomFilter filter;
    Context mContext;
    /**
     * The list that every filter query reads. After the constructor, after setData and after an
     * empty query, it is the same object as gadgetsFiltered, so removing an item here also removes
     * it from the rows on screen.
     */
    public List<Gadget> mGadgets;
    /**
     * The list on screen: getItemCount, getItemViewType and every bind index into it by adapter
     * position.
     */
    List<Gadget> gadgetsFiltered;
    /**
     * Keeps the open or closed state of each swipe row, keyed by gadget id, so a recycled view
     * shows the state of the gadget it now holds. Only one row can be open at a time.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    /**
     * One lock flag shared by every dimmer row. While it is true, the dimmer's seek bar is
     * disabled and dimmed and the row can be swiped. While it is false, the bar is enabled and
     * swipe drag is locked, so sliding the bar does not drag the row. It starts locked.
     */
    private Boolean dimmerLock = true;

    /**
     * Both list fields are set to the list passed in, not to a copy, so the caller's list is the
     * one the adapter filters and shrinks.
     */
    public GadgetAdapter(Context context, List<Gadget> list) {
        mGadgets = list;
        mContext = context;
        binderHelper.setOpenOnlyOne(true);
        gadgetsFiltered = list;
    }

    @NonNull
    @Override
    public GadgetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is already a layout id from getItemViewType, so it is inflated directly without
        // any mapping.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        return new GadgetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GadgetViewHolder viewHolder, int position) {
        // Only layouts that contain a swipe_layout get bound to the helper. The key is the gadget
        // id and not the position, so the open state follows the gadget when the list is filtered
        // or reordered.
        if (viewHolder.swipeLayout != null) {
            binderHelper.bind(viewHolder.swipeLayout, String.valueOf(gadgetsFiltered.get(position).getGadgetId()));
        }
        viewHolder.bindGadgetAtPosition(position);
    }

    @Override
    public int getItemCount() {
        return gadgetsFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (gadgetsFiltered.get(position).getType()) {
            case 1:
            case 2:
            case 8:
            case 16:
                return R.layout.item_gadget_input;
            case 3:
            case 52:
                return R.layout.item_gadget_door;
            case 4:
            case 6:
                return R.layout.item_gadget_output;
            case 5:
                return R.layout.item_gadget_output_store;
            case 7:
            case 11:
                return R.layout.item_gadget_variator;
            case 9:
                return R.layout.item_gadget_meter;
            case 10:
                return R.layout.item_gadget_output;

            case 12:
                return R.layout.item_gadget_variator;
            case 14:
                return R.layout.item_gadget_door;

            case 21:
                return R.layout.item_gadget_output;

            case 22:
                return R.layout.item_gadget_irrigation;

            case 23:
                return R.layout.item_gadget_boiler_circuit;
            case 24:
                return R.layout.item_gadget_climatization;

            case 25:
                return R.layout.item_gadget_output;

            case 36:
                return R.layout.item_gadget_variator;

            case 45:
            case 48:
                return R.layout.item_gadget_estado;

            case 46:
                return R.layout.item_gadget_variator;
            case 47:
                return R.layout.item_gadget_adjustable_store;


            case 49:
                return R.layout.item_gadget_label;
            case 50:
                return R.layout.item_gadget_dimmer;
            case 51:
                return R.layout.item_gadget_estado;

            case 53:
                return R.layout.item_gadget_output;

            case 54:
                return R.layout.item_gadget_output;

            case 55:
                return R.layout.item_gadget_nacexa_bonus;
        }
        return R.layout.item_gadget_input;

    }

    /**
     * Points both lists at the new data, so any filter result in force is dropped until the filter
     * runs again.
     */
    public void setData(List<Gadget> data) {
        mGadgets = data;
        gadgetsFiltered = data;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    /**
     * Looks up the views shared by the layouts once per inflated view. A layout without one of
     * these ids leaves that field null, which is why the swipe layout is null-checked before
     * binding.
     */
    class GadgetViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipeLayout;
        private TextView gadgetName;
        private ImageView imageFavorite;
        private ImageView iconHeader;
        private View header;
        private View content;
        private ImageView iconType;
        private TextView typeName;
        private TextView unit;
        private TextView value;
        private TextView sectionRow;
        private View containerLayout;
        private ImageView imageChart;
        final GadgetAdapter adapter = GadgetAdapter.this;

        private GadgetViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            gadgetName = itemView.findViewById(R.id.name);
            imageFavorite = itemView.findViewById(R.id.iv_fav);
            iconHeader = itemView.findViewById(R.id.icon_header);
            header = itemView.findViewById(R.id.header);
            content = itemView.findViewById(R.id.container);
            iconType = itemView.findViewById(R.id.icon_type);
            typeName = itemView.findViewById(R.id.type_name);
            unit = itemView.findViewById(R.id.unidad);
            value = itemView.findViewById(R.id.value);
            sectionRow = itemView.findViewById(R.id.section_row);
            containerLayout = itemView.findViewById(R.id.container_layout);
            imageChart = itemView.findViewById(R.id.iv_chart);
        }

        /**
         * Binding has three stages: the grouping mode decides the header and name rows, a common
         * part resets value, unit, favorite and chart, and then a type-specific binder runs. Only
         * that last stage depends on the gadget having a first element.
         */
        private void bindGadgetAtPosition(int position) {
            // Read on every bind, so changing the preference takes effect once the rows are
            // rebound. A value other than the three handled leaves header and icons exactly as the
            // recycled view had them.
            String groupedBy = MySharedPreferences.getGadgetsGroupedBy();
            Gadget gadget = gadgetsFiltered.get(position);
            GadgetType gadgetType = new GadgetType(gadget.getType());

            // Guards every look at the previous row, because position - 1 does not exist for the
            // first row.
            boolean isFirstPosition = position == 0;

            switch (groupedBy) {
                case "name":
                    // In name mode no row shows a group header. The type icon and the section come
                    // from the gadget itself.
                    header.setVisibility(View.GONE);
                    typeName.setText(gadget.getName());
                    iconType.setImageDrawable(ContextCompat.getDrawable(mContext, gadgetType.getImage()));
                    if (gadget.hasFirstElementNonNull()) {
                        sectionRow.setText(gadget.getElements().get(0).getSectionName());
                    }
                    break;
                case "type":
                    // The hidden-type records are keyed by place, section and type, so collapsing
                    // a type in one section leaves it expanded in the others.
                    int lastSectionId = MySharedPreferences.getIdLastSectionSelected();
                    // The header is shown on the first row of each run of equal types. For types
                    // [4, 4, 9] the headers appear at positions 0 and 2. Runs come from the order
                    // of gadgetsFiltered, so a type that appears in two places gets two headers.
                    boolean hasChange = isFirstPosition || gadget.getType() != gadgetsFiltered.get(position - 1).getType();

                    typeName.setText(gadget.getName());
                    if (gadget.hasFirstElementNonNull()) {
                        sectionRow.setText(gadget.getElements().get(0).getSectionName());
                    }
                    iconType.setVisibility(View.GONE);
                    iconHeader.setImageDrawable(ContextCompat.getDrawable(mContext, gadgetType.getImage()));


                    // A database query on each bind. When the type is collapsed for this section,
                    // the content of every row of that type is hidden, while the header row itself
                    // stays visible so it can be tapped to expand again.
                    boolean isHidden = AppDatabase.getInstance(mContext).sectionDao().existSectionGadgetTypeHidden(gadget.getIPlaceId(), lastSectionId, gadget.getType());
                    content.setVisibility(isHidden ? View.GONE : View.VISIBLE);
                    containerLayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);


                    if (hasChange) {
                        header.setVisibility(View.VISIBLE);
                        gadgetName.setText(gadgetType.getName());
                        // The listener captures this bind's position, place, section and type.
                        // After the record changes, rows from this position onward are rebound and
                        // reread the hidden flag.
                        header.setOnClickListener(view -> {
                            // Not clickable while the record is written, and clickable again after
                            // the rebinding request.
                            view.setClickable(false);
                            // contentShown is true when the content is currently visible. Clicking
                            // records the type as hidden. Otherwise, clicking deletes the record
                            // and shows it again.
                            boolean contentShown = content.getVisibility() == View.VISIBLE;

                            if (contentShown) {
                                SectionGadgetTypeHidden sectionGadgetTypeHidden = new SectionGadgetTypeHidden(lastSectionId, gadget.getIPlaceId(), gadget.getType());
                                AppDatabase.getInstance(mContext).sectionDao().insertSectionGadgetTypeHidden(sectionGadgetTypeHidden);
                            } else {
                                AppDatabase.getInstance(mContext).sectionDao().deleteSectionGadgetTypeHidden(gadget.getIPlaceId(), lastSectionId, gadget.getType());
                            }
                            // The first argument is the start position and the second is an item
                            // count.
                            notifyItemRangeChanged(position, (gadgetsFiltered.size() - 1));
                            view.setClickable(true);
                        });
                    } else {
                        header.setVisibility(View.GONE);
                    }
                    break;
                case "widget":
                    iconType.setImageDrawable(ContextCompat.getDrawable(mContext, gadgetType.getImage()));
                    // Kept INVISIBLE and not GONE, so the header keeps its space in widget mode.
                    iconHeader.setVisibility(View.INVISIBLE);
                    if (gadget.hasFirstElementNonNull()) {
                        sectionRow.setText(gadget.getElements().get(0).getSectionName());
                    }
                    typeName.setText(gadget.getName());

                    if (!gadget.getWidgets().isEmpty()) {
                        // A recycled row of a gadget without widgets had its body hidden
                        containerLayout.setVisibility(View.VISIBLE);
                        gadgetName.setText(gadget.getWidgets().get(0).getName());

                        int idWidget = gadget.getWidgets().get(0).getWidgetId();

                        // The widget header is decided on the first row, and on a row whose
                        // previous row has widgets. Otherwise the header keeps whatever
                        // visibility the view already had.
                        if (isFirstPosition || !gadgetsFiltered.get(position - 1).getWidgets().isEmpty()) {
                            // Only the first widget of each gadget is compared. For widget ids [7,
                            // 7, 9] the headers show at positions 0 and 2.
                            boolean mustShowHeader = isFirstPosition || idWidget != gadgetsFiltered.get(position - 1).getWidgets().get(0).getWidgetId();

                            if (mustShowHeader) {
                                header.setVisibility(View.VISIBLE);
                                if (gadget.hasFirstElementNonNull()) {
                                    sectionRow.setText(gadget.getElements().get(0).getSectionName());
                                }
                                gadgetName.setText(gadget.getWidgets().get(0).getName());
                            } else {
                                header.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A gadget without widgets shows neither header nor body in this mode.
                        containerLayout.setVisibility(View.GONE);
                        header.setVisibility(View.GONE);
                    }
                    break;
            }

            // The common part runs for every row, whatever the grouping, because the type binders
            // below set only the views their type uses.
            imageChart.setVisibility(gadget.hasChart() ? View.VISIBLE : View.GONE);
            // getFavorite can be null, and null counts as not a favorite.
            imageFavorite.setImageResource(gadget.getFavorite() != null && gadget.getFavorite() ? R.drawable.ic_star_black_48dp : R.drawable.ic_star_border_black_48dp);
            // The value and unit text and sizes go back to their defaults on every bind. Binders
            // such as bindIrrigation (value size 16) and bindSensor (centred unit) change them,
            // and a recycled row would otherwise keep those settings.
            value.setText("");
            value.setTextSize(28);
            unit.setText("");
            unit.setTextSize(14);
            unit.setGravity(Gravity.BOTTOM);
            // Both listeners capture the position and gadget of this bind, and the favorite
            // handlers notify that position.
            imageFavorite.setOnClickListener(v -> handleClickFavorites(gadget, position));
            imageChart.setOnClickListener(view -> handleClickChart(gadget));
            // Runs before the first-element check, so the error icon is updated even for gadgets
            // with no usable element.
            handleLastStatusChange(gadget);

            // Most binders read element 0. Without it, the row keeps the empty value and unit set
            // just above, and no controls are wired.
            if (gadget.hasFirstElementNonNull()) {
                // The default value text, which some binders replace or hide.
                value.setText(gadget.getValueText());
                switch (gadget.getType()) {
                    case 1:
                        bindSensor(gadget);
                        break;
                    case 8:
                        // This type only changes the unit sign and puts it at the top next to the
                        // value.
                        unit.setText("\u00ba");
                        unit.setGravity(Gravity.TOP);
                        break;
                    case 21:
                    case 25:
                    case 4:
                    case 6:
                    case 10:
                    case 53:
                    case 54:
                        bindSwitch(gadget);
                        break;
                    case 3:
                        bindWindow(gadget);
                        break;
                    case 46:
                        bindVariator(gadget);
                        break;
                    case 7:
                    case 11:
                    case 12:
                    case 36:
                        // These types share the variator layout but have no binder. A row recycled
                        // from a variator would keep its value and send to its element.
                        EditText etvalue = itemView.findViewById(R.id.etvalue);
                        etvalue.setText("");
                        etvalue.setOnEditorActionListener(null);
                        itemView.findViewById(R.id.button_subir).setOnClickListener(null);
                        itemView.findViewById(R.id.button_subir).setOnLongClickListener(null);
                        itemView.findViewById(R.id.button_bajar).setOnClickListener(null);
                        itemView.findViewById(R.id.button_bajar).setOnLongClickListener(null);
                        break;
                    case 9:
                        bindConsumptionMeter(gadget);
                        break;
                    case 22:
                        bindIrrigation(gadget);
                        break;
                    case 23:
                        bindBoiler(gadget);
                        break;
                    case 24:
                        bindClima(gadget);
                        break;
                    case 14:
                    case 52:
                        bindDoor(gadget);
                        break;
                    case 5:
                        bindBlind(gadget);
                        break;
                    case 47:
                        bindAdjustableBlind(gadget);
                        break;
                    case 49:
                        bindLabel(gadget);
                        break;
                    case 51:
                    case 45:
                        bindEthernetAndCustom(gadget);
                        break;
                    case 48:
                        bindState(gadget);
                        break;
                    case 50:
                        bindDimmer(gadget);
                        break;
                    case 55:
                        bindNacexaBonus(gadget);
                        break;
                }
            }
        }

        /**
         * Fills four fields from the meter's value array in a fixed order, so the array needs at
         * least four entries. The big value and unit are hidden, because this layout shows its
         * figures in its own fields.
         */
        private void bindConsumptionMeter(Gadget gadget) {
            TextView tvPowerAvgValue = itemView.findViewById(R.id.tv_power_avg_value);
            TextView tvIntensityValue = itemView.findViewById(R.id.tv_intensity_value);
            TextView tvVoltageValue = itemView.findViewById(R.id.tv_voltage_value);
            TextView tvTotalConsumptionValue = itemView.findViewById(R.id.tv_total_consumption_value);

            String [] values = gadget.getValuesConsumptionMeter();

            tvPowerAvgValue.setText(values[0]);
            tvIntensityValue.setText(values[1]);
            tvVoltageValue.setText(values[2]);
            tvTotalConsumptionValue.setText(values[3]);


            unit.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        }

        /**
         * Shows four texts from the gadget's value array, then an arc whose progress and colour
         * come from one percentage value.
         */
        private void bindNacexaBonus(Gadget gadget) {

            String [] values = gadget.getValuesNacexaBonus();

            TextView remainingBonusTv = itemView.findViewById(R.id.tvRemainingEnergy);
            TextView powerActualTv = itemView.findViewById(R.id.powerActual);
            TextView maxPowerTv = itemView.findViewById(R.id.max);
            TextView valueArcProgressTv = itemView.findViewById(R.id.tvMaxValue);
            ArcSeekBar arcProgress = itemView.findViewById(R.id.arcSeekBar);

            remainingBonusTv.setText(values[0]);
            valueArcProgressTv.setText(values[1]);
            powerActualTv.setText(values[2]);
            maxPowerTv.setText(values[3]);

            try {
                // If the percentage or its colour throws, the error is logged and the arc keeps
                // whatever progress and colour the view already had. The texts above are set
                // before this try, so they are always shown.
                int percentageBonus = gadget.getValueProgressNacexaBonus();
                int color = Util.getColorBasedOnValue(percentageBonus);
                arcProgress.setProgressColor(color);
                arcProgress.setProgress(percentageBonus);
            } catch (Exception ex) {
                Log.e(TAG, "" + ex.getLocalizedMessage());
            }

            // The texts are already set, so hiding the generic value and unit leaves only this
            // layout's own fields visible.
            unit.setVisibility(View.GONE);
            value.setVisibility(View.GONE);

        }

        /**
         * Unlike the default, the sensor's unit literal is centred next to the formatted value.
         */
        private void bindSensor(Gadget gadget) {
            unit.setGravity(Gravity.CENTER);
            unit.setText(gadget.getLiteral());
            value.setText(gadget.getValueFormatted());
        }

        /**
         * Uses the door layout without the open button. The icon depends on the exact text "0":
         * "0" shows the closed window and any other text, such as "1", shows the open one.
         */
        private void bindWindow(Gadget gadget) {

            value.setVisibility(View.GONE);
            itemView.findViewById(R.id.button_open).setVisibility(View.GONE);

            ImageView ivDoor = itemView.findViewById(R.id.iv_door);

            Drawable iconOnOff = ContextCompat.getDrawable(mContext, gadget.getValueFormatted().equals("0") ? R.drawable.window_closed_gray : R.drawable.window_opened_gray);
            ivDoor.setImageDrawable(iconOnOff);

        }

        /**
         * Needs at least three rules, read by index: 0 for up, 1 for stop and 2 for down. With
         * null or fewer rules the buttons are only disabled, and any listeners on a recycled view
         * stay attached but cannot fire.
         */
        private void bindBlind(Gadget gadget) {

            RadioButton buttonUp = itemView.findViewById(R.id.button_subir);
            RadioButton buttonStop = itemView.findViewById(R.id.button_stop);
            RadioButton buttonDown = itemView.findViewById(R.id.button_bajar);

            if (gadget.getRules() != null && gadget.getRules().size() > 2) {
                buttonUp.setEnabled(true);
                buttonStop.setEnabled(true);
                buttonDown.setEnabled(true);

                // setCompoundDrawableTintList exists from API 23, and the listeners are attached
                // inside this check.
                if (Build.VERSION.SDK_INT >= 23) {
                    // The pressed button turns white and the other two turn to the primary colour
                    // and are unchecked. ruleRetrofit then clears the pressed button when the
                    // request ends.
                    buttonUp.setOnClickListener(view -> {
                        buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                        buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));

                        buttonStop.setChecked(false);
                        buttonDown.setChecked(false);

                        ruleRetrofit(String.valueOf(gadget.getRules().get(0).getRuleId()), gadget.getName(), view);

                    });

                    buttonStop.setOnClickListener(view -> {
                        buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));

                        buttonUp.setChecked(false);
                        buttonDown.setChecked(false);
                        ruleRetrofit(String.valueOf(gadget.getRules().get(1).getRuleId()), gadget.getName(), view);

                    });

                    buttonDown.setOnClickListener(view -> {
                        buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                        buttonUp.setChecked(false);
                        buttonStop.setChecked(false);
                        ruleRetrofit(String.valueOf(gadget.getRules().get(2).getRuleId()), gadget.getName(), view);

                    });
                }
            } else {
                buttonUp.setEnabled(false);
                buttonStop.setEnabled(false);
                buttonDown.setEnabled(false);
            }
        }

        /**
         * Runs a rule by id. On both success and failure, the pressed radio is unchecked and its
         * tint reset, so the highlight only lasts for the request. Failure also shows a snackbar
         * with the gadget name.
         */
        private void ruleRetrofit(String idRule, String nameGadget, View view) {
            Api.executeRule(idRule, new ApiCloudService.ApiCloudCallback() {
                @Override
                public void successful(Response response) {
                    if (view instanceof RadioButton) {
                        ((RadioButton) view).setChecked(false);
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((RadioButton) view).setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                    }
                }

                @Override
                public void fail(Throwable error) {
                    Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + " " + nameGadget, 3000, itemView, true, mContext);

                    if (view instanceof RadioButton) {
                        ((RadioButton) view).setChecked(false);
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((RadioButton) view).setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                    }
                }
            });
        }

        /**
         * The variator writes element 0. A single press steps from the stored value and sends it.
         * Holding a button steps the field every 250 ms and sends the final text. DONE on the
         * keyboard sends the typed number. Every failure path shows a snackbar and restores the
         * row from the database or from the stored value.
         */
        private void bindVariator(Gadget gadget) {
            Button buttonUp = itemView.findViewById(R.id.button_subir);
            Button buttonDown = itemView.findViewById(R.id.button_bajar);

            // Captured once at bind time and used by the press and editor handlers below. The
            // long-press handlers read the id again when they send.
            String idElement = gadget.getElements().get(0).getElementId();

            EditText etvalue = itemView.findViewById(R.id.etvalue);
            etvalue.setText(gadget.getValueFormatted());

            unit.setText(gadget.getLiteralParsed());
            unit.setVisibility(View.VISIBLE);

            buttonUp.setOnClickListener(view -> {
                try {
                    etvalue.clearFocus();
                    Util.hideKeyboard(mContext, etvalue);

                    // A comma decimal is turned into a dot before parsing. With stored "21,5" and
                    // a step of 0.5 this gives 22.0, which Float.toString sends as "22.0". A value
                    // that does not parse lands in the catch below.
                    Float newValue = Float.valueOf(gadget.getValueFormatted().replaceAll(",", "."));
                    Float stepValue = gadget.getStepValueVariator();

                    newValue += stepValue;
                    String value = newValue.toString();

                    Api.setValue(idElement, value, new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {
                            // Any status other than 200 counts as a failure. The gadget is reread
                            // from the database for the logged-in server, and both the field and
                            // element 0 take that stored value.
                            if (response.code() != 200) {
                                Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                                Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                                etvalue.setText(g.getValueFormatted());
                                gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());
                            } else {
                                // The next press steps on from the value just sent
                                etvalue.setText(value);
                                gadget.getElements().get(0).setValue(value);
                            }
                        }

                        @Override
                        public void fail(Throwable error) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                            Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                            etvalue.setText(g.getValueFormatted());
                            gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());
                        }
                    });

                } catch (Exception e) {
                    Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                    Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                    etvalue.setText(g.getValueFormatted());
                    gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());
                }
            });


            buttonDown.setOnClickListener(view -> {
                try {
                    etvalue.clearFocus();
                    Util.hideKeyboard(mContext, etvalue);

                    // The same steps as the up button, with the step subtracted: stored "10" with
                    // step 0.5 sends "9.5".
                    Float newValue = Float.valueOf(gadget.getValueFormatted().replaceAll(",", "."));
                    Float stepValue = gadget.getStepValueVariator();

                    newValue -= stepValue;
                    String value = newValue.toString();

                    Api.setValue(idElement, value, new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {
                            if (response.code() != 200) {
                                Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                                Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                                etvalue.setText(g.getValueFormatted());
                                gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());
                            } else {
                                // The next press steps on from the value just sent
                                etvalue.setText(value);
                                gadget.getElements().get(0).setValue(value);
                            }
                        }

                        @Override
                        public void fail(Throwable error) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                            Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                            etvalue.setText(g.getValueFormatted());
                            gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());
                        }
                    });
                } catch (Exception e) {
                    Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                    Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                    etvalue.setText(g.getValueFormatted());
                    gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());
                }
            });

            // Each tick is posted to the main looper, because Timer runs its task on its own
            // thread while views may only be changed on the main thread.
            buttonUp.setOnLongClickListener(view -> {

                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // While the button is held, each tick adds a step to the text in
                                // the field, not to the stored value. Holding from 20.0 with step
                                // 0.5 for four ticks shows 22.0.
                                if (buttonUp.isPressed()) {

                                    Float newValue = Float.valueOf(etvalue.getText().toString().replaceAll(",", "."));
                                    Float stepValue = gadget.getStepValueVariator();

                                    newValue += stepValue;
                                    String value = newValue.toString();

                                    etvalue.setText(value);
                                } else if (!buttonUp.isPressed()) {

                                    // Once the button is released, the field text as it stands is
                                    // sent. The timer keeps ticking until one of the callbacks
                                    // below cancels it.
                                    String value = etvalue.getText().toString();

                                    Api.setValue(gadget.getElements().get(0).getElementId(), value, new ApiCloudService.ApiCloudCallback() {
                                        @Override
                                        public void successful(Response response) {
                                            if (response.code() == 200) {
                                                gadget.getElements().get(0).setValue(value);

                                                // cancel stops further ticks and purge drops the
                                                // cancelled task from the timer's queue.
                                                timer.cancel();
                                                timer.purge();
                                            } else {
                                                Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                                                Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                                                etvalue.setText(g.getValueFormatted());
                                                gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());

                                                timer.cancel();
                                                timer.purge();
                                            }
                                        }

                                        @Override
                                        public void fail(Throwable error) {
                                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                                            Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                                            etvalue.setText(g.getValueFormatted());
                                            gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());

                                            timer.cancel();
                                            timer.purge();
                                        }
                                    });
                                }
                            }
                        });
                    }
                };
                // The first tick runs at once and the next ones every 250 ms.
                timer.schedule(task, 0, 250);
                // Consumed, so the release sends no click (stored value plus one step) of its own
                return true;
            });

            // The same as the up button's long press, with each tick subtracting one step.
            buttonDown.setOnLongClickListener(view -> {

                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (buttonDown.isPressed()) {

                                    Float newValue = Float.valueOf(etvalue.getText().toString().replaceAll(",", "."));
                                    Float stepValue = gadget.getStepValueVariator();

                                    newValue -= stepValue;
                                    String value = newValue.toString();

                                    etvalue.setText(value);
                                } else if (!buttonDown.isPressed()) {

                                    String value = etvalue.getText().toString();

                                    Api.setValue(gadget.getElements().get(0).getElementId(), value, new ApiCloudService.ApiCloudCallback() {
                                        @Override
                                        public void successful(Response response) {
                                            if (response.code() == 200) {
                                                gadget.getElements().get(0).setValue(value);

                                                timer.cancel();
                                                timer.purge();
                                            } else {
                                                Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                                                Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                                                etvalue.setText(g.getValueFormatted());
                                                gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());

                                                timer.cancel();
                                                timer.purge();
                                            }
                                        }

                                        @Override
                                        public void fail(Throwable error) {
                                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);

                                            Gadget g = Gadget.getGadgetWithElements(AppDatabase.getInstance(mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
                                            etvalue.setText(g.getValueFormatted());
                                            gadget.getElements().get(0).setValue(g.getElements().get(0).getValue());

                                            timer.cancel();
                                            timer.purge();
                                        }
                                    });
                                }
                            }
                        });
                    }
                };
                timer.schedule(task, 0, 250);
                // Consumed, so the release sends no click of its own.
                return true;
            });

            // Only the DONE action sends anything. The typed number is compared with the stored
            // one after commas are normalized, so "21,50" against stored "21.5" sends nothing. A
            // blank field gets the stored text back. Any other action restores the text and
            // returns false.
            etvalue.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        if (!etvalue.getText().toString().trim().isEmpty()) {
                            Float newNumberValue = Float.valueOf(etvalue.getText().toString().replaceAll(",", "."));
                            Float currentValue = Float.valueOf(gadget.getValueFormatted().replaceAll(",", "."));

                            if (!newNumberValue.equals(currentValue)) {
                                String numberValue = etvalue.getText().toString().replaceAll(",", ".");

                                Api.setValue(idElement, numberValue, new ApiCloudService.ApiCloudCallback() {
                                    @Override
                                    public void successful(Response response) {
                                        if (response.code() != 200) {
                                            etvalue.setText(gadget.getValueFormatted());
                                        } else {
                                            // On success the stored value is taken from the field
                                            // text at the time the response arrives, with commas
                                            // normalized.
                                            gadget.getElements().get(0).setValue(etvalue.getText().toString().replaceAll(",", "."));
                                        }
                                    }

                                    @Override
                                    public void fail(Throwable error) {
                                        etvalue.setText(gadget.getValueFormatted());
                                    }
                                });
                            }
                        } else {
                            etvalue.setText(gadget.getValueFormatted());
                        }
                        Util.hideKeyboard(textView.getContext(), textView);
                        textView.clearFocus();

                        return true;
                    } catch (Exception exception) {
                        Log.e(TAG, "" + exception.getLocalizedMessage());
                        etvalue.setText(gadget.getValueFormatted());
                    }
                } else {
                    etvalue.setText(gadget.getValueFormatted());
                }

                return false;
            });

            // Shows the cursor again after a tap, since a previous DONE cleared the focus.
            etvalue.setOnClickListener(view -> etvalue.setCursorVisible(true));

        }

        /**
         * The adjustable blind sends commands and percentages to element 1, while its label shows
         * the gadget's value text. The command codes are 0 for up, -1 for stop and
         * Constants.VALUE_CLOSED_BLIND for down. Tapping the percentage opens a dialog with a seek
         * bar that moves in steps of 25.
         */
        @SuppressLint("SetTextI18n")
        private void bindAdjustableBlind(Gadget gadget) {

            TextView tvPercentageBlind = itemView.findViewById(R.id.tv_percentage_blind);
            RadioButton buttonUp = itemView.findViewById(R.id.button_subir_adjust);
            RadioButton buttonStop = itemView.findViewById(R.id.button_stop_adjust);
            RadioButton buttonDown = itemView.findViewById(R.id.button_bajar_adjust);
            // This layout hides the chart icon, overriding the common bind's choice.
            ImageView imageChart = itemView.findViewById(R.id.iv_chart);

            imageChart.setVisibility(View.GONE);

            //Ordenado para subir, stop y bajar
            int[] codes = new int[]{0, -1, Constants.VALUE_CLOSED_BLIND};

            tvPercentageBlind.setText(gadget.getValueText());

            unit.setGravity(Gravity.BOTTOM);
            unit.setText("%");

            // Without element 1 there is nothing to send to. The listeners a recycled row may
            // still hold are removed before returning.
            if (!gadget.hasSecondElementNonNull()) {
                buttonUp.setOnClickListener(null);
                buttonStop.setOnClickListener(null);
                buttonDown.setOnClickListener(null);
                tvPercentageBlind.setOnClickListener(null);
                return;
            }

            String idElementAdjustableBlind = gadget.getElements().get(1).getElementId();

            buttonUp.setOnClickListener(view -> {
                if (Build.VERSION.SDK_INT >= 23) {
                    buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                    buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                }
                buttonStop.setChecked(false);
                buttonDown.setChecked(false);
                // Sends code 0 for up.
                Api.setValue(idElementAdjustableBlind, String.valueOf(codes[0]), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        // On a status other than 200 only the pressed button is reset. A
                        // successful press leaves it checked and white.
                        if (response.code() != 200) {
                            buttonUp.setChecked(false);
                            if (Build.VERSION.SDK_INT >= 23) {
                                buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                            }
                        }
                    }

                    @Override
                    public void fail(Throwable error) {
                        buttonUp.setChecked(false);
                        if (Build.VERSION.SDK_INT >= 23) {
                            buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                        Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                    }
                });

            });

            buttonStop.setOnClickListener(view -> {
                buttonUp.setChecked(false);
                buttonDown.setChecked(false);

                if (Build.VERSION.SDK_INT >= 23) {
                    buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                }
                // Sends -1 for stop.
                Api.setValue(idElementAdjustableBlind, String.valueOf(codes[1]), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        if (response.code() != 200) {
                            buttonStop.setChecked(false);
                            if (Build.VERSION.SDK_INT >= 23) {
                                buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                            }
                        }
                    }

                    @Override
                    public void fail(Throwable error) {
                        buttonStop.setChecked(false);
                        if (Build.VERSION.SDK_INT >= 23) {
                            buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                        Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                    }
                });
            });
            buttonDown.setOnClickListener(v -> {
                if (Build.VERSION.SDK_INT >= 23) {
                    buttonUp.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonStop.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                    buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorWhite));
                }
                buttonUp.setChecked(false);
                buttonStop.setChecked(false);

                // Sends the closed-blind constant for down.
                Api.setValue(idElementAdjustableBlind, String.valueOf(codes[2]), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        if (response.code() != 200) {
                            buttonDown.setChecked(false);
                            if (Build.VERSION.SDK_INT >= 23) {
                                buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                            }
                        }
                    }

                    @Override
                    public void fail(Throwable error) {
                        buttonDown.setChecked(false);
                        if (Build.VERSION.SDK_INT >= 23) {
                            buttonDown.setCompoundDrawableTintList(ContextCompat.getColorStateList(mContext, R.color.colorPrimary));
                        }
                        Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                    }
                });
            });

            tvPercentageBlind.setOnClickListener(v -> {
                View seekBarDialog = View.inflate(v.getContext(), R.layout.dialog_gadget_adjustable_store, null);
                final AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());

                SeekBar seekBar = seekBarDialog.findViewById(R.id.seekBar);
                TextView tvPercentage = seekBarDialog.findViewById(R.id.tvpercentage);

                // Before the bar moves, the dialog shows the stored value as it is. The bar's
                // listener is attached below, so setting the initial progress does not change the
                // text.
                tvPercentage.setText("Porcentaje: ".concat(gadget.getValueFormatted()).concat("%"));

                // The bar counts quarters. A stored "60" rounds to 60, and integer division by 25
                // gives progress 2. Moving the bar then shows 50%, and Accept sends "50".
                if (Float.valueOf(gadget.getValueFormatted()) != 0) {
                    seekBar.setProgress(Math.round(Float.valueOf(gadget.getValueFormatted())) / 25);
                } else {
                    seekBar.setProgress(0);
                }

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tvPercentage.setText("Porcentaje: " + (progress * 25) + "%");
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                alert.setTitle("Elige un porcentaje");

                alert.setView(seekBarDialog).setPositiveButton("Aceptar", (dialog, whichButton) -> {
                    // Sends progress × 25, so 0 to 100 in quarters if the bar's maximum is 4.
                    // Success changes nothing in the row, and failure only shows a snackbar.
                    Api.setValue(idElementAdjustableBlind, String.valueOf(seekBar.getProgress() * 25), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {

                        }

                        @Override
                        public void fail(Throwable error) {
                            Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                        }
                    });
                }).setNegativeButton("Cancelar", (dialog, whichButton) -> {
                    // Cuando el usuario hace clic en el botón "Cancelar"
                    // el diálogo se cerrará
                    dialog.cancel();
                });

                alert.show();
            });
        }

        /**
         * The door shows a closed icon for the exact text "0" and an open one otherwise. The open
         * button always shows and runs rule 0 only when that rule exists with a nonzero id.
         */
        private void bindDoor(Gadget gadget) {


            value.setVisibility(View.GONE);
            Button buttonOpen = itemView.findViewById(R.id.button_open);
            ImageView ivDoor = itemView.findViewById(R.id.iv_door);

            Drawable doorIcon = ContextCompat.getDrawable(mContext, gadget.getValueFormatted().equals("0") ? R.drawable.door_closed : R.drawable.door_opened);

            ivDoor.setImageDrawable(doorIcon);

            buttonOpen.setVisibility(View.VISIBLE);
            buttonOpen.setOnClickListener(view -> {

                //Si el gadget tiene regla
                if (gadget.getRules().size() > 0 && gadget.getRules().get(0).getRuleId() != 0) {

                    Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {
                            ImageView ivDoorState = itemView.findViewById(R.id.iv_door);
                            // On success the icon shows the opposite of the stored value. The
                            // stored value is not changed here, so it stays as it was until the
                            // gadget is refreshed.
                            if (Integer.valueOf(gadget.getValueFormatted()) == 0) {
                                ivDoorState.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.door_opened));
                            } else {
                                ivDoorState.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.door_closed));
                            }
                        }

                        @Override
                        public void fail(Throwable error) {
                            Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                        }
                    });
                }
            });
        }

        /**
         * Shares its layout with bindEthernetAndCustom, which shows a bitmap. This binder puts the
         * plain circle back and tints it.
         */
        private void bindState(Gadget gadget) {

            ImageView imageViewState = itemView.findViewById(R.id.iv_state);
            imageViewState.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_circle_black_48dp));
            // The state layout is shared with bindEthernetAndCustom, whose link or rule must not
            // stay on a recycled row.
            imageViewState.setOnClickListener(null);

            // Parsed as a number, so "0" and "0.0" both show red, and any other number, such as
            // "1", shows green.
            if (Float.valueOf(gadget.getValueFormatted()) != 0) {
                imageViewState.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorGreenDarkState));
            } else {
                imageViewState.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorRedDarkState));
            }

        }

        /**
         * Element 0 holds free text. DONE with non-blank text that differs from the raw stored
         * value sends it as typed. Any other action restores the stored text and consumes the
         * event.
         */
        private void bindLabel(Gadget gadget) {
            EditText labelText = itemView.findViewById(R.id.etvalue);
            labelText.setText(gadget.getValueFormatted());
            unit.setGravity(Gravity.CENTER);

            labelText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!labelText.getText().toString().trim().isEmpty()) {
                        String text = labelText.getText().toString();
                        String idElement = gadget.getElements().get(0).getElementId();

                        // Compared with the raw element value and not the formatted one, so an
                        // unchanged text sends nothing.
                        if (!text.equals(gadget.getElements().get(0).getValue())) {
                            Api.setValue(idElement, labelText.getText().toString(), new ApiCloudService.ApiCloudCallback() {
                                @Override
                                public void successful(Response response) {
                                    if (response.code() != 200) {
                                        labelText.setText(gadget.getValueFormatted());
                                    } else {
                                        gadget.getElements().get(0).setValue(labelText.getText().toString());
                                    }
                                }

                                @Override
                                public void fail(Throwable error) {
                                    labelText.setText(gadget.getValueFormatted());
                                }
                            });
                        }
                    } else {
                        labelText.setText(gadget.getValueFormatted());
                    }
                    textView.clearFocus();
                    Util.hideKeyboard(textView.getContext(), textView);

                    return true;
                } else {
                    labelText.setText(gadget.getValueFormatted());

                    return true;
                }
            });
        }

        /**
         * The seek bar maps steps to values between the gadget's minimum and maximum. Moving the
         * bar shows the value it will send, and releasing it sends that value. The lock button
         * switches dimmerLock for the adapter.
         */
        private void bindDimmer(Gadget gadget) {
            try {
                ImageButton imageButtonLockRow = itemView.findViewById(R.id.image_button_lock_row);
                SeekBar seekBarDimmer = itemView.findViewById(R.id.seekBar);

                // The shared lock state is applied on every bind, so a rebound dimmer row matches
                // the state last chosen on any row.
                swipeLayout.setLockDrag(!dimmerLock);
                seekBarDimmer.setEnabled(!dimmerLock);
                seekBarDimmer.setAlpha(dimmerLock ? 0.5f : 1.0f);
                imageButtonLockRow.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), dimmerLock ? R.drawable.locked : R.drawable.unlocked));
                // The tap flips the shared flag but updates only this row's views. Other dimmer
                // rows pick up the new state when they are rebound.
                imageButtonLockRow.setOnClickListener(view -> {
                    // An open swipe row is closed before the lock changes.
                    swipeLayout.close(true);
                    dimmerLock = !dimmerLock;
                    seekBarDimmer.setEnabled(!dimmerLock);
                    seekBarDimmer.setAlpha(dimmerLock ? 0.5f : 1.0f);
                    swipeLayout.setLockDrag(!dimmerLock);
                    imageButtonLockRow.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), dimmerLock ? R.drawable.locked : R.drawable.unlocked));
                });

                value.setText(gadget.getValueFormatted());

                seekBarDimmer.incrementProgressBy(gadget.getStepValueDimmer());
                // The seek bar counts steps above the minimum, not raw values. With min 10, max 90
                // and step 5, the max is 16. A step of 0 or a value that is not an integer throws
                // here, which is logged and leaves the rest of the row unbound.
                seekBarDimmer.setMax((gadget.getMaximunValueDimmer() - gadget.getMinimunValueDimmer()) / gadget.getStepValueDimmer());
                // Integer division rounds down to a whole step. A value of 47 with min 10 and step
                // 5 gives progress 7, which is later shown and sent as 45.
                seekBarDimmer.setProgress((Integer.valueOf(gadget.getValueFormatted()) - gadget.getMinimunValueDimmer()) / gadget.getStepValueDimmer());

                seekBarDimmer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Shows the value that will be sent. Progress 3 with min 10 and step 5
                        // shows 25. It also runs when the failure callback resets the bar.
                        value.setText(String.valueOf(gadget.getMinimunValueDimmer() + progress * gadget.getStepValueDimmer()));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Sends the minimum plus progress times step. Progress 7 with min 10 and
                        // step 5 sends "45". Success leaves the in-memory value unchanged, and
                        // failure restores both text and bar from it.
                        Api.setValue(gadget.getElements().get(0).getElementId(), String.valueOf(gadget.getMinimunValueDimmer() + seekBar.getProgress() * gadget.getStepValueDimmer()), new ApiCloudService.ApiCloudCallback() {
                            @Override
                            public void successful(Response response) {

                            }

                            @Override
                            public void fail(Throwable error) {
                                Util.showSnackBarMessage(mContext.getString(R.string.set_value_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                                value.setText(gadget.getValueFormatted());
                                // Restores the bar with the same step arithmetic as the initial
                                // bind.
                                seekBar.setProgress((Integer.valueOf(gadget.getValueFormatted()) - gadget.getMinimunValueDimmer()) / gadget.getStepValueDimmer());
                            }
                        });
                    }
                });
            } catch (Exception exception) {
                Log.e(TAG, "" + exception.getMessage());
            }
        }

        /**
         * Shows a bitmap for the active or disabled icon path, chosen by whether the value text is
         * "0". A tap opens the literal in a browser if it is a valid URL, runs rule 0 if there is
         * one with a nonzero id, or otherwise does nothing.
         */
        private void bindEthernetAndCustom(Gadget gadget) {

            ImageView imageViewState = itemView.findViewById(R.id.iv_state);
            // bindState tints this view in the shared layout, and a tint left from a recycled row
            // would cover the bitmap.
            imageViewState.clearColorFilter();

            String lightOn = gadget.getIconPathActive();
            String lightOff = gadget.getIconPathDisabled();

            // The image is read from external storage under a resource name derived from the
            // chosen path.
            Bitmap image = ImageUtils.loadImageFromExternalStorage(mContext, Util.getNameResourceIcon(gadget.getValueFormatted().equals("0") ? lightOff : lightOn));
            imageViewState.setImageBitmap(image);

            if (URLUtil.isValidUrl(gadget.getLiteral())) {
                imageViewState.setOnClickListener(view -> {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gadget.getLiteral()));
                    // Started from the application context, so it needs a task of its own
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IplaceApplication.getInstance().startActivity(browserIntent);
                });
            } else {
                if (gadget.getRules().size() > 0 && gadget.getRules().get(0).getRuleId() != 0) {
                    // Runs the rule without any feedback: both callbacks are empty.
                    imageViewState.setOnClickListener(view -> Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                        @Override
                        public void successful(Response response) {

                        }

                        @Override
                        public void fail(Throwable error) {

                        }
                    }));
                } else {
                    // Neither link nor rule: a recycled row's listener must not run
                    imageViewState.setOnClickListener(null);
                }
            }
        }

        /**
         * Runs rule 0 of a switch-like gadget, so callers must first make sure the list is not
         * empty. When the gadget asks for confirmation, a dialog runs the rule on "yes", and on
         * "No" puts both radios back to the stored state. Success leaves the radios as the user
         * set them. Failure resets them from the stored value and shows a snackbar.
         */
        private void executeSwitchRule(Gadget gadget, RadioButton rbOff, RadioButton rbOn) {

            if (gadget.getConfirm()) {
                // Crear AlertDialog.Builder
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                // Configurar el título y el mensaje
                builder.setTitle(mContext.getResources().getString(R.string.action));
                builder.setMessage(mContext.getResources().getString(R.string.check_action));

                // Configurar el botón positivo
                builder.setPositiveButton(mContext.getResources().getString(R.string.check_yes), (dialog, which) -> Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {

                    }

                    @Override
                    public void fail(Throwable error) {

                        // Resets both radios from the stored value: "0" checks off and anything
                        // else checks on.
                        rbOff.setChecked(gadget.getValueFormatted().equals("0"));
                        rbOn.setChecked(!gadget.getValueFormatted().equals("0"));

                        Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                    }
                }));

                // Configurar el botón negativo
                builder.setNegativeButton("No", (dialog, which) -> {
                    dialog.cancel();
                    rbOff.setChecked(gadget.getValueFormatted().equals("0"));
                    rbOn.setChecked(!gadget.getValueFormatted().equals("0"));
                });

                // Mostrar el AlertDialog
                AlertDialog dialog = builder.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.START);

                // The title view is looked up by the platform's id name at runtime. If no such id
                // exists, null is returned and the alignment is skipped.
                TextView alertTitle = dialog.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
                if (alertTitle != null) {
                    alertTitle.setGravity(Gravity.START);
                }
            } else {

                // Without confirmation the rule runs at once on the tap.
                Api.executeRule(String.valueOf(gadget.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {

                    }

                    @Override
                    public void fail(Throwable error) {
                        rbOff.setChecked(gadget.getValueFormatted().equals("0"));
                        rbOn.setChecked(!gadget.getValueFormatted().equals("0"));

                        Util.showSnackBarMessage(mContext.getString(R.string.execution_rule_failed) + " " + gadget.getName(), 3000, itemView, true, mContext);
                    }
                });
            }
        }

        /**
         * Output-type gadgets show only the two radios: the exact text "0" checks off, and
         * anything else, such as "1" or "0.0", checks on.
         */
        private void bindSwitch(Gadget gadget) {

            value.setVisibility(View.GONE);
            RadioButton rbOff = itemView.findViewById(R.id.rb_off);
            RadioButton rbOn = itemView.findViewById(R.id.rb_on);

            rbOff.setChecked(gadget.getValueFormatted().equals("0"));
            rbOn.setChecked(!gadget.getValueFormatted().equals("0"));

            // Without rules, the radios only show the state, and a recycled row's listeners go.
            if (gadget.getRules() == null || gadget.getRules().isEmpty()) {
                rbOff.setOnClickListener(null);
                rbOn.setOnClickListener(null);
                return;
            }

            // Both radios run the same rule. Checking either one starts that rule, and the
            // resulting state comes back through the stored value.
            rbOff.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
            rbOn.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
        }

        /**
         * Works like bindSwitch. In addition, when element 1 exists, the value view is shown again
         * at size 16 with the accumulated litres plus "L".
         */
        @SuppressLint("SetTextI18n")
        private void bindIrrigation(Gadget gadget) {

            value.setVisibility(View.GONE);

            RadioButton rbOff = itemView.findViewById(R.id.rb_off);
            RadioButton rbOn = itemView.findViewById(R.id.rb_on);

            rbOff.setChecked(gadget.getValueFormatted().equals("0"));
            rbOn.setChecked(!gadget.getValueFormatted().equals("0"));

            if (gadget.getRules() != null && !gadget.getRules().isEmpty()) {
                rbOff.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
                rbOn.setOnClickListener(v -> executeSwitchRule(gadget, rbOff, rbOn));
            } else {
                rbOff.setOnClickListener(null);
                rbOn.setOnClickListener(null);
            }

            if (gadget.hasSecondElementNonNull()) {
                // The value was hidden above, and it comes back only for gadgets with element 1.
                value.setVisibility(View.VISIBLE);
                value.setTextSize(16);
                value.setText(gadget.valueIrrigationAcum().concat("L"));
            }

        }

        /**
         * Reads indices 1 to 5 of the boiler array, so it needs at least six entries. The status
         * image shows only when index 3 is exactly "1".
         */
        @SuppressLint("SetTextI18n")
        private void bindBoiler(Gadget gadget) {

            unit.setGravity(Gravity.TOP);
            TextView tvGadgetReturn = itemView.findViewById(R.id.tv_gadget_return);
            TextView tvGadgetEnter = itemView.findViewById(R.id.tv_gadget_enter);
            TextView tvGadgetOpening = itemView.findViewById(R.id.tv_gadget_opening);
            TextView tvGadgetObjetive = itemView.findViewById(R.id.tv_gadget_objetive);
            ImageView imageStatus = itemView.findViewById(R.id.image_status);

            String[] values = gadget.getValuesBoilerCircuit();

            tvGadgetReturn.setText(values[1]);
            tvGadgetEnter.setText(values[2]);
            tvGadgetOpening.setText(values[4]);
            tvGadgetObjetive.setText(values[5]);
            imageStatus.setVisibility(values[3].equals("1") ? View.VISIBLE : View.GONE);

            value.setText(gadget.getValueFormatted());
            unit.setVisibility(View.GONE);
            value.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the current temperature as the value, and the status image when the switch value
         * is not "0". The desired temperature is shown in its own field, and element 1 receives
         * the changes made with up and down.
         */
        private void bindClima(Gadget gadget) {

            unit.setVisibility(View.GONE);
            unit.setGravity(Gravity.TOP);
            TextView tvDesiredValue = itemView.findViewById(R.id.desired_value);
            ImageView imageStatus = itemView.findViewById(R.id.image_status);

            boolean switchValue = !gadget.valueSwitchTemperature().equals("0");

            imageStatus.setVisibility(switchValue ? View.VISIBLE : View.GONE);

            value.setText(gadget.getValueFormatted());
            tvDesiredValue.setText(gadget.getDesiredValueTemperature());

            // Without a second element, the up and down buttons get no listeners (a recycled
            // row's are cleared).
            if (!gadget.hasSecondElementNonNull()) {
                itemView.findViewById(R.id.button_subir).setOnClickListener(null);
                itemView.findViewById(R.id.button_bajar).setOnClickListener(null);
                return;
            }

            String idElementTemperature = gadget.getElements().get(1).getElementId();

            Button buttonUp = itemView.findViewById(R.id.button_subir);
            Button buttonDown = itemView.findViewById(R.id.button_bajar);

            buttonUp.setOnClickListener(v -> {
                // The desired temperature changes by 0.1 per press after normalizing a comma.
                // "21,5" sends about "21.6". Success shows the value sent, so the next press
                // steps on from it, and failure restores it from the gadget.
                float value = Float.valueOf(tvDesiredValue.getText().toString().replaceAll(",", ".")) + 0.1f;
                String temp = String.valueOf(value);

                Api.setValue(idElementTemperature, temp, new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        if (response.code() != 200) {
                            tvDesiredValue.setText(gadget.getDesiredValueTemperature());
                        } else {
                            tvDesiredValue.setText(temp);
                        }
                    }

                    @Override
                    public void fail(Throwable error) {
                        tvDesiredValue.setText(gadget.getDesiredValueTemperature());
                    }
                });
            });

            buttonDown.setOnClickListener(v -> {
                // The same as up, with 0.1 subtracted, so "21.5" sends about "21.4".
                float value = Float.valueOf(tvDesiredValue.getText().toString().replaceAll(",", ".")) - 0.1f;
                String temp = String.valueOf(value);

                Api.setValue(idElementTemperature, temp, new ApiCloudService.ApiCloudCallback() {
                    @Override
                    public void successful(Response response) {
                        if (response.code() != 200) {
                            tvDesiredValue.setText(gadget.getDesiredValueTemperature());
                        } else {
                            tvDesiredValue.setText(temp);
                        }
                    }

                    @Override
                    public void fail(Throwable error) {
                        tvDesiredValue.setText(gadget.getDesiredValueTemperature());
                    }
                });
            });
        }

        /**
         * Only layouts with an error image are touched. When any element is erroneous, the image
         * shows, and a tap gives a red snackbar with the gadget name. The time of the first
         * erroneous element's last status change is added when it is not null or empty. That time
         * is captured at bind time.
         */
        private void handleLastStatusChange(Gadget gadget) {
            if (itemView.findViewById(R.id.image_erroneous) != null) {
                ImageView imageErroneous = itemView.findViewById(R.id.image_erroneous);
                if (gadget.isAnyElementErroneous()) {
                    imageErroneous.setVisibility(View.VISIBLE);
                    String lastStatusChange = gadget.getLastStatusChangeFirstErroneousElement();
                    imageErroneous.setOnClickListener(v -> {
                        String text = mContext.getString(R.string.erroneous_state_msg1) + " " + gadget.getName();
                        if (lastStatusChange != null && !lastStatusChange.isEmpty()) {
                            text = text + " " + mContext.getString(R.string.erroneous_state_msg2) + " " + lastStatusChange;
                        }
                        Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorRed));
                        snackbar.show();
                    });
                } else {
                    imageErroneous.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Builds the chart dialog in code: a vertical white layout, then a spinner of chart
         * elements and a divider when there are names, then a WebView that ChartUtils draws into.
         * The first chart element is drawn at once, or an empty chart when there is none.
         */
        private void handleClickChart(Gadget gadget) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(linearLayoutParams);

            WebView webView = new WebView(mContext);

            Element firstElementChart = gadget.getFirstElementChart();
            if (firstElementChart != null) {
                ChartUtils.renderChart(webView, firstElementChart, gadget);
            } else {
                ChartUtils.renderEmptyChart(webView);
            }

            if (!gadget.getNamesChartElement().isEmpty()) {
                Spinner spinner = new Spinner(mContext);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, gadget.getNamesChartElement());
                spinner.setAdapter(arrayAdapter);
                linearLayout.addView(spinner);
                // Picking an entry redraws the same WebView with the element at that index, or
                // with an empty chart if there is none.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (gadget.getElementByIndexChart(i) != null) {
                            ChartUtils.renderChart(webView, gadget.getElementByIndexChart(i), gadget);
                        } else {
                            ChartUtils.renderEmptyChart(webView);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                View viewDeco = new View(mContext);
                // A full-width bar 2 pixels high, since LayoutParams sizes are in pixels.
                LinearLayout.LayoutParams decoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                viewDeco.setLayoutParams(decoParams);
                viewDeco.setBackgroundColor(Color.BLACK);
                Util.setMargins(viewDeco, 0, 0, 0, 16);

                linearLayout.addView(viewDeco);
            }

            linearLayout.addView(webView);

            Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_100);

            dialog.setCancelable(true);
            dialog.setTitle(null);
            dialog.setContentView(linearLayout);
            dialog.show();
        }

        /**
         * Counts the favorites of the gadget's place before deciding. A favorite is removed. A
         * non-favorite is refused once there are 12 or more (more than 11), so with 11 a twelfth
         * is added and with 12 a thirteenth is refused.
         */
        private void handleClickFavorites(Gadget gadget, int position) {
            int countFavorites = AppDatabase.getInstance(mContext).gadgetDao().countFavorites(gadget.getIPlaceId());

            if (gadget.getFavorite() != null && gadget.getFavorite()) {
                removeGadgetFavorite(gadget, position);
            } else if (countFavorites > 11) {
                Util.showSnackBarMessage(mContext.getString(R.string.favorites_limit), 3000, itemView, false, mContext);
            } else {
                addGadgetFavorite(gadget, position);
            }
        }

        /**
         * When logged in to the cloud, sends the full list of favorite ids for the logged-in
         * server with this gadget added. The gadget is marked only if the service reports success.
         * Otherwise it is marked locally at once.
         */
        private void addGadgetFavorite(Gadget gadget, int position) {
            if (MySharedPreferences.isCloudLogged()) {
                // This list is per server, while the count checked before adding is per place.
                List<Integer> listIds = AppDatabase.getInstance(mContext).gadgetDao().selectAllFavoriteGadgetsIds(MySharedPreferences.getLoggedServerUUID());

                listIds.add(gadget.getGadgetId());

                ApiCloudService.getInstance().updateFavoriteGadgets(listIds, new ApiCloudService.ApiResultCallback() {
                    @Override
                    public void success() {
                        markGadgetAsFavorite(gadget, position);
                    }

                    @Override
                    public void fail() {
                        Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_added_fail), 2000, itemView, true, mContext);
                    }
                });
            } else {
                markGadgetAsFavorite(gadget, position);
            }
        }

        /**
         * Updates the in-memory flag, the database and the favorites widget, then rebinds the row
         * so the star fills.
         */
        private void markGadgetAsFavorite(Gadget gadget, int position) {
            gadget.setFavorite(true);
            AppDatabase.getInstance(mContext).gadgetDao().updateFavorite(true, gadget.getGadgetId(), gadget.getIPlaceId());
            MainActivityCloud.updateWidgetFavorites();
            notifyItemChanged(position);
            Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_added), 2000, itemView, false, mContext);
        }

        /**
         * Sends the favorite ids of the logged-in server except this gadget's, and unmarks it only
         * if the service reports success.
         */
        private void removeGadgetFavorite(Gadget gadget, int position) {
            if (MySharedPreferences.isCloudLogged()) {
                List<Integer> listIds = AppDatabase.getInstance(mContext).gadgetDao().selectAllFavoriteGadgetsIdsBut(MySharedPreferences.getLoggedServerUUID(), gadget.getGadgetId());

                ApiCloudService.getInstance().updateFavoriteGadgets(listIds, new ApiCloudService.ApiResultCallback() {
                    @Override
                    public void success() {
                        markGadgetRemoveFavorite(gadget, position);
                    }

                    @Override
                    public void fail() {
                        Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_removed_fail), 2000, itemView, true, mContext);
                    }
                });
            } else {
                markGadgetRemoveFavorite(gadget, position);
            }
        }

        /**
         * Only called for a gadget that is a favorite, so !getFavorite() writes false to the
         * database before the in-memory flag is cleared.
         */
        private void markGadgetRemoveFavorite(Gadget gadget, int position) {
            AppDatabase.getInstance(mContext).gadgetDao().updateFavorite(!gadget.getFavorite(), gadget.getGadgetId(), gadget.getIPlaceId());
            MainActivityCloud.updateWidgetFavorites();
            Util.showSnackBarMessage(gadget.getName() + " " + mContext.getString(R.string.favorites_removed), 2000, itemView, false, mContext);
            gadget.setFavorite(false);
            // In the favorites view the gadget leaves the source list, matched by id. When no
            // filter is active that is also the list on screen. removeIf needs API 24, the N
            // version code.
            if (MySharedPreferences.isFavoritesSelected()) {
                notifyDataSetChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int id = gadget.getGadgetId();
                    mGadgets.removeIf(gadget1 -> (gadget1.getGadgetId() == id));
                }
            } else {
                // Outside the favorites view the row stays and is rebound with an empty star.
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Ranks gadgets by how many query words appear in their name or in their first element's
     * section name. Words are upper-cased and split on single spaces. A gadget that matches
     * nothing is left out.
     */
    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The query runs off the main thread, as Filter does, and reads mGadgets as it is at
            // that moment.
            if (constraint != null && constraint.length() > 0) {
                String[] separated = constraint.toString().toUpperCase().split(" ");
                List<GadgetFilterable> filterables = new ArrayList<>();

                for (int i = 0; i < mGadgets.size(); i++) {
                    int numberOfCoincidences = 0;

                    for (String s : separated) {
                        // Two spaces in a row leave an empty token, which every name contains
                        if (s.isEmpty()) {
                            continue;
                        }
                        if (mGadgets.get(i).getName().toUpperCase().contains(s)) {
                            numberOfCoincidences++;
                        }

                        // A word found in both name and section counts twice. The query "KITCHEN
                        // LIGHT" against a gadget named "Light" in section "Kitchen" scores 2.
                        if (mGadgets.get(i).hasFirstElementNonNull() && mGadgets.get(i).getElements().get(0).getSectionName().toUpperCase().contains(s)) {
                            numberOfCoincidences++;
                        }
                    }

                    if (numberOfCoincidences > 0) {
                        // Keeps the list sorted by score, highest first. A new entry goes in front
                        // of the first entry with an equal or lower score, so among equal scores
                        // later gadgets come first. Scores A=2, B=1, C=2 in source order give C,
                        // A, B.
                        if (!filterables.isEmpty()) {
                            boolean inserted = false;
                            for (int j = 0; j < filterables.size(); j++) {
                                if (filterables.get(j).getNumberOfCoincidences() <= numberOfCoincidences) {
                                    filterables.add(j, new GadgetFilterable(mGadgets.get(i), numberOfCoincidences));
                                    inserted = true;

                                    break;
                                }
                            }
                            // Fewest coincidences so far: goes at the end
                            if (!inserted) {
                                filterables.add(new GadgetFilterable(mGadgets.get(i), numberOfCoincidences));
                            }
                        } else {
                            filterables.add(new GadgetFilterable(mGadgets.get(i), numberOfCoincidences));
                        }
                    }
                }

                // The wrappers only carried the score. The result holds the gadgets in ranked
                // order.
                List<Gadget> objects = new ArrayList<>();
                for (GadgetFilterable filterable : filterables) {
                    objects.add(filterable.getGadget());
                }
                results.count = objects.size();
                results.values = objects;
            } else {
                // An empty or null query shows the whole source list: publishResults points the
                // filtered list at the same object as mGadgets.
                results.count = mGadgets.size();
                results.values = mGadgets;
            }

            return results;
        }

        /**
         * Runs on the main thread as Filter does. It replaces the list on screen with the result
         * and rebinds every row, so positions captured in older listeners refer to the list before
         * filtering.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            gadgetsFiltered = (List<Gadget>) results.values;
            notifyDataSetChanged();
        }
    }
}
