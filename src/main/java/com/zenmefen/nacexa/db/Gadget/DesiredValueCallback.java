/*
 * Receives the outcome of a request that sets a gadget's desired value: success changes nothing,
 * while failure shows a snackbar naming the gadget and rewrites the TextView from the gadget's
 * desired temperature.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.widget.TextView;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

class DesiredValueCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final Gadget gadget;
    final TextView desiredValue;

    DesiredValueCallback(GadgetAdapter.GadgetViewHolder holder, Gadget gadget, TextView desiredValue) {
        this.holder = holder;
        this.gadget = gadget;
        this.desiredValue = desiredValue;
    }

    @Override
    public void fail(Throwable t) {
        Util.showSnackBarMessage( holder.adapter.mContext.getString(R.string.set_value_failed) + " " + gadget.getName(),  3000, holder.itemView, true,  holder.adapter.mContext);
        // Reverting the field keeps it from showing a value the request failed to apply.
        desiredValue.setText(gadget.getDesiredValueTemperature());
    }

    @Override
    public void successful(Response response) {
    }
}
