package com.zenmefen.nacexa.db.Gadget;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

/** Fallo al fijar el valor: muestra un mensaje de error con el nombre del gadget. */
class SetValueFailedCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final Gadget gadget;

    SetValueFailedCallback(GadgetAdapter.GadgetViewHolder holder, Gadget gadget) {
        this.holder = holder;
        this.gadget = gadget;
    }

    @Override
    public void successful(Response response) {
        // No action needed
    }

    /**
     * Success leaves the view as it is. Only a failure shows a message, which is the set-value
     * failure string, one space, then the gadget name.
     */
    @Override
    public void fail(Throwable t) {
        Util.showSnackBarMessage(holder.adapter.mContext.getString(R.string.set_value_failed) +
                        " " + gadget.getName(), 3000,
                holder.itemView, true, holder.adapter.mContext);
    }
}
