/*
 * Builds each row of the gadget list in a dashboard dialog, binding a Gadget's name, first-element
 * section, type icon and either a value or an action button. getView inflates or reuses the row,
 * then branches on the dashboard id and the gadget type code to choose what the row shows and what
 * its button does. Actions go through Api.executeRule or Api.setValue. On success the gadget is
 * removed from valuesList, which is also the adapter's backing list, and notifyDataSetChanged runs
 * on the main thread. A failed rule shows a toast, and a failed setValue restores the button.
 */
package com.zenmefen.nacexa.db.Dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.db.Gadget.Gadget;
import com.zenmefen.nacexa.db.Gadget.GadgetType;
import com.zenmefen.nacexa.util.Constants;
import com.zenmefen.nacexa.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Response;

/**
 * Adapter para construir el item del GadgetSumario en el Dashboard principal de la App.
 */
public class AdapterDashboardDialog extends ArrayAdapter<Gadget> {

    /**
     * Used for colours, the theme lookup, the confirmation dialog and toasts.
     */
    private final Context context;
    /**
     * The same list object handed to ArrayAdapter, so removing a gadget here removes its row once
     * notifyDataSetChanged is called.
     */
    List<Gadget> valuesList;
    /**
     * Compared with "0" in getView; that id switches every row to the error-status display instead
     * of the type-specific value and button.
     */
    private String idDashboard;

    /**
     * Shared by all instances; ".#" prints at most one fractional digit and no forced integer
     * digit, so 21.46 becomes "21.5" and 0.46 becomes ".5".
     */
    private static DecimalFormat df1 = new DecimalFormat(".#");
    private static DecimalFormat df0 = new DecimalFormat("");

    public AdapterDashboardDialog(Context context, List<Gadget> valuesList, String idDashboard) {
        super(context, R.layout.item_gadget_summary, valuesList);
        this.context = context;
        this.valuesList = valuesList;
        this.idDashboard = idDashboard;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // When the item is null nothing is bound and the row is returned as it is.
        final Gadget item = getItem(position);
        final View view;
        // Reuses the recycled row when the list supplies one, inflating only when convertView is
        // null.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_gadget_summary, parent, false);
        } else {
            view = convertView;
        }

        TextView tvName = view.findViewById(R.id.tvGadgetDialog);
        TextView tvSection = view.findViewById(R.id.tvSectionDialog);
        ImageView imageView = view.findViewById(R.id.ivIconDialog);
        TextView tvValue = view.findViewById(R.id.tvValue);

        TextView tvClose = view.findViewById(R.id.tvClose);

        if (item != null) {
            tvName.setText(item.getName());
            // The section label comes from the first element, and is emptied when there is none.
            if(item.hasFirstElementNonNull()){
                tvSection.setText(item.getElements().get(0).getSectionName());
            } else {
                tvSection.setText("");
            }
            // The icon comes from wrapping the gadget's numeric type in GadgetType.
            imageView.setImageResource(new GadgetType(item.getType()).getImage());

            // Rows of dashboard "0" show the first erroneous element's last status change in amber
            // italics and skip the type switch, so no button listener is set.
            if (idDashboard.equals("0"))
            {
                tvValue.setText(item.getLastStatusChangeFirstErroneousElement());
                tvValue.setTextColor(context.getResources().getColor(R.color.colorAmber));
                tvValue.setTypeface(tvValue.getTypeface(), Typeface.ITALIC);
            }
            else
            {
                // Gadget type codes
                switch (item.getType()){
                    case 8:
                    case 24:
                        // Types 8 and 24 show the first element's value with at most one decimal
                        // followed by "º"; a value of 21.46 is shown as "21.5º".
                        tvValue.setText(df1.format(Float.valueOf(item.getElements().get(0).getValue())).concat("º"));
                        break;
                    // Types 4 and 10 turn tvClose into a button that runs the gadget's first rule.
                    case 4:
                    case 10:
                        tvClose.setText(R.string.off3_action);
                        // With no rules the button is greyed out and loses any listener, so tapping
                        // it does nothing.
                        if ((item.getRules()==null)||(item.getRules().isEmpty())){
                             tvClose.setTextColor(Color.GRAY);
                             tvClose.setOnClickListener(null);
                        }
                        else {
                            // Resolves the theme's colorPrimary attribute so the enabled button
                            // follows the current theme; with resolveRefs true, references are
                            // followed and data carries the colour.
                            TypedValue typedValue = new TypedValue();
                            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                            int colorPrimary = typedValue.data;
                            tvClose.setTextColor(colorPrimary);
                            tvClose.setOnClickListener(v -> {
                                // With getConfirm true, a cancelable dialog asks first and only
                                // its positive button runs the rule; otherwise the rule runs on
                                // tap.
                                if (item.getConfirm()) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(context.getString(R.string.action));
                                    builder.setCancelable(true);
                                    builder.setMessage(context.getResources().getString(R.string.check_action));
                                    builder.setPositiveButton(context.getResources().getString(R.string.check_yes), (dialog, which) ->
                                            Api.executeRule(String.valueOf(item.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                                                @Override
                                                public void successful(Response response) {
                                                    // Posting to the main looper keeps the list change
                                                    // and notifyDataSetChanged on the UI thread,
                                                    // whatever thread the callback arrives on.
                                                    new Handler(Looper.getMainLooper()).post(() -> {
                                                        // Removes the item itself, as rows before it may have
                                                        // gone meanwhile.
                                                        valuesList.remove(item);
                                                        notifyDataSetChanged();
                                                    });
                                                }

                                                @Override
                                                public void fail(Throwable e) {
                                                    // On failure the row stays in the list and only a
                                                    // toast is shown.
                                                    ToastUtil.toast(context, R.string.execution_rule_failed, false);
                                                }
                                            }));
                                    builder.setNegativeButton(context.getResources().getString(R.string.check_no), (dialog, which) -> dialog.cancel());
                                    builder.show();
                                } else {
                                    // Same request without the dialog; success and failure are
                                    // handled as in the confirmed path.
                                    Api.executeRule(String.valueOf(item.getRules().get(0).getRuleId()), new ApiCloudService.ApiCloudCallback() {
                                        @Override
                                        public void successful(Response response) {
                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                valuesList.remove(item);
                                                notifyDataSetChanged();
                                            });
                                        }

                                        @Override
                                        public void fail(Throwable e) {
                                            ToastUtil.toast(context, R.string.execution_rule_failed, false);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 47:
                        // Type 47 shows the first element's value followed by "%" and turns
                        // tvClose into a button that writes Constants.VALUE_CLOSED_BLIND to the
                        // second element, so such gadgets need at least two elements.
                        tvValue.setText(df0.format(Float.valueOf(item.getElements().get(0).getValue())).concat("%"));
                        tvClose.setText(R.string.down_buttom);
                        // Created while binding, on the main looper, so the background thread's
                        // callbacks can post UI changes back to it.
                        final Handler handler = new Handler(Looper.getMainLooper());

                        tvClose.setOnClickListener(v -> {
                            // The label changes and the button is disabled at once, so further
                            // taps start no second request until fail enables it again.
                            if (v instanceof TextView) {
                                ((TextView) v).setText(R.string.down_buttom_status);
                                v.setEnabled(false);
                            }

                            // Api.setValue is started from a new thread rather than from the click
                            // handler's thread.
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    Api.setValue(item.getElements().get(1).getElementId(), String.valueOf(Constants.VALUE_CLOSED_BLIND), new ApiCloudService.ApiCloudCallback() {
                                        @Override
                                        public void successful(Response response) {
                                            // On success the gadget is removed on the main thread
                                            // and the list redraws without it.
                                            handler.post(() -> {
                                                valuesList.remove(item);
                                                notifyDataSetChanged();
                                            });
                                        }

                                        @Override
                                        public void fail(Throwable e) {
                                            // On failure the original label returns and the button
                                            // is enabled again, leaving the row in place.
                                            handler.post(() -> {
                                                tvClose.setText(R.string.down_buttom);
                                                tvClose.setEnabled(true);
                                            });
                                        }
                                    });
                                }
                            };
                            t.start();
                        });
                        break;
                }
            }
        }

        return view;
    }
}
