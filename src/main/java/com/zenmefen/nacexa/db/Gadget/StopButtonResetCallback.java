/*
 * Resets a stop-adjust RadioButton after its request completes. On either outcome the button is
 * unchecked and, on API 23 and above, its drawable tint returns to the primary color; on failure a
 * snackbar with the set-value-failed text and the gadget name is shown first.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.os.Build;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

class StopButtonResetCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final RadioButton stopButtonAdjust;
    final Gadget gadget;

    StopButtonResetCallback(GadgetAdapter.GadgetViewHolder holder, RadioButton stopButtonAdjust, Gadget gadget) {
        this.holder = holder;
        this.stopButtonAdjust = stopButtonAdjust;
        this.gadget = gadget;
    }

    @Override
    public void successful(Response response) {
        stopButtonAdjust.setChecked(false);
        // The tint setter exists only from Android M, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stopButtonAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(holder.adapter.mContext, R.color.colorPrimary));
        }
    }

    @Override
    public void fail(Throwable t) {
        Util.showSnackBarMessage( holder.adapter.mContext.getString(R.string.set_value_failed) + " " + gadget.getName(),  3000, holder.itemView, true,  holder.adapter.mContext);
        // Unchecking here too ensures the button never remains selected when the request fails.
        stopButtonAdjust.setChecked(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stopButtonAdjust.setCompoundDrawableTintList(ContextCompat.getColorStateList(holder.adapter.mContext, R.color.colorPrimary));
        }
    }
}
