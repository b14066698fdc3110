/*
 * Callback for a request driven by an off/on RadioButton pair: success does nothing, and failure
 * realigns the pair with the gadget's formatted value before showing the execution-failed snackbar
 * with the gadget name.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.widget.RadioButton;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

/** Fallo al ejecutar la regla con RadioButton: deja el checked coherente con el valor actual y muestra un error. */
class RadioRestoreCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final RadioButton rbOff, rbOn;
    final Gadget gadget;

    RadioRestoreCallback(GadgetAdapter.GadgetViewHolder holder, RadioButton rbOff, Gadget gadget, RadioButton rbOn) {
        this.holder = holder;
        this.rbOff = rbOff;
        this.gadget = gadget;
        this.rbOn = rbOn;
    }

    @Override
    public void successful(Response response) {
    }

    @Override
    public void fail(Throwable t) {
        // Exactly one button is checked afterwards: rbOff only when the formatted value is exactly
        // "0", rbOn otherwise, so "0.0" selects rbOn.
        rbOff.setChecked(gadget.getValueFormatted().equals("0"));
        rbOn.setChecked(!gadget.getValueFormatted().equals("0"));
        Util.showSnackBarMessage(holder.adapter.mContext.getString(R.string.execution_rule_failed) +
                        ": " + gadget.getName(), 3000,
                holder.itemView, true, holder.adapter.mContext);
    }
}
