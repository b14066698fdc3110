/*
 * Callback for a rule-execution request: success is ignored, failure shows a snackbar on the row's
 * view with the execution-failed text and the gadget name.
 */
package com.zenmefen.nacexa.db.Gadget;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

/** Fallo al ejecutar la regla: error con el nombre del gadget. */
class ExecutionRuleFailedColonCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final Gadget gadget;

    ExecutionRuleFailedColonCallback(GadgetAdapter.GadgetViewHolder holder, Gadget gadget) {
        this.holder = holder;
        this.gadget = gadget;
    }

    @Override
    public void successful(Response response) {
        // No action needed
    }

    @Override
    public void fail(Throwable t) {
        // Joins text and name with a colon and a space, so a gadget named Boiler gives the failure
        // text followed by ": Boiler".
        Util.showSnackBarMessage(holder.adapter.mContext.getString(R.string.execution_rule_failed) +
                        ": " + gadget.getName(), 3000,
                holder.itemView, true, holder.adapter.mContext);
    }
}
