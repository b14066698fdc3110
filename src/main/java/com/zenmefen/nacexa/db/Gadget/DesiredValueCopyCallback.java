/*
 * Handles a desired-value request's result with no work on success; on failure it shows a snackbar
 * with the set-value-failed text plus the gadget name on the row's view and resets the TextView.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.widget.TextView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

class DesiredValueCopyCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final Gadget gadget;
    final TextView desiredValue;

    DesiredValueCopyCallback(GadgetAdapter.GadgetViewHolder holder, Gadget gadget, TextView desiredValue) {
        this.holder = holder;
        this.gadget = gadget;
        this.desiredValue = desiredValue;
    }

    @Override
    public void fail(Throwable t) {
        Util.showSnackBarMessage( holder.adapter.mContext.getString(R.string.set_value_failed) + " " + gadget.getName(),  3000, holder.itemView, true,  holder.adapter.mContext);
        // The TextView gets the gadget's desired temperature again, so the field matches the
        // gadget object rather than the rejected input.
        desiredValue.setText(gadget.getDesiredValueTemperature());
    }

    @Override
    public void successful(Response response) {
    }
}
