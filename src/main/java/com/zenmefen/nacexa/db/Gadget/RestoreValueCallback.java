package com.zenmefen.nacexa.db.Gadget;

import android.widget.EditText;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

/** Fallo al fijar el valor: muestra un mensaje de error con el nombre del gadget y restaura el valor en el EditText. */
class RestoreValueCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final Gadget gadget;
    final EditText etvalue;

    RestoreValueCallback(GadgetAdapter.GadgetViewHolder holder, Gadget gadget, EditText etvalue) {
        this.holder = holder;
        this.gadget = gadget;
        this.etvalue = etvalue;
    }

    @Override
    public void successful(Response response) {
        // No action needed
    }

    @Override
    public void fail(Throwable t) {
        Util.showSnackBarMessage(holder.adapter.mContext.getString(R.string.set_value_failed) +
                " " + gadget.getName(), 3000, holder.itemView, true, holder.adapter.mContext);
        // The field shows the gadget's in-memory formatted value. Unlike
        // RestoreElementValueCallback, this callback does not reload anything from the local
        // database.
        etvalue.setText(gadget.getValueFormatted());
    }
}
