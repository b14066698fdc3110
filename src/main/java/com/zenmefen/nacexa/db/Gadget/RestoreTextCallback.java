/*
 * Callback that leaves success untouched and, on failure, rewrites the EditText from the gadget's
 * formatted value without any message.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.widget.EditText;

import com.zenmefen.nacexa.api.ApiCloudService;

import retrofit2.Response;

/** Petición fallida: restaura el texto del EditText al valor formateado del gadget. */
class RestoreTextCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final EditText etvalue;
    final Gadget gadget;

    RestoreTextCallback(GadgetAdapter.GadgetViewHolder holder, EditText etvalue, Gadget gadget) {
        this.holder = holder;
        this.etvalue = etvalue;
        this.gadget = gadget;
    }

    @Override
    public void successful(Response response) {
    }

    @Override
    public void fail(Throwable t) {
        // No snackbar here, unlike the other failure callbacks; the field simply shows the
        // gadget's value again.
        etvalue.setText(gadget.getValueFormatted());
    }
}
