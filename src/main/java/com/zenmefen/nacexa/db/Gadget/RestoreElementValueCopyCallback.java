/*
 * Handles the reply to a request that changes a gadget's first element value: nothing on success,
 * while failure shows the set-value-failed snackbar and reloads the gadget from the local
 * database, keyed by gadget id and logged server UUID, to restore the shown and held value.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.widget.EditText;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.api.MySharedPreferences;
import com.zenmefen.nacexa.db.Utils.AppDatabase;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

class RestoreElementValueCopyCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final Gadget gadget;
    final EditText etvalue;

    RestoreElementValueCopyCallback(GadgetAdapter.GadgetViewHolder holder, Gadget gadget, EditText etvalue) {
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
        Util.showSnackBarMessage( holder.adapter.mContext.getString(R.string.set_value_failed) + " " + gadget.getName(),  3000, holder.itemView, true,  holder.adapter.mContext);
        // Recupera el valor guardado en la base de datos local
        Gadget storedGadget = Gadget.getGadgetWithElements(AppDatabase.getInstance(holder.adapter.mContext).gadgetDao().select(gadget.getGadgetId(), MySharedPreferences.getLoggedServerUUID()));
        etvalue.setText(storedGadget.getValueFormatted());
        // Copying the stored value into the live gadget keeps it consistent with the EditText;
        // both element lists must be non-empty for get(0).
        gadget.getElements().get(0).setValue(storedGadget.getElements().get(0).getValue());
    }

}
