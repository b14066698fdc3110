/*
 * Callback for a rule-execution request that ignores success and, on failure, shows a snackbar on
 * the row's view with the localized execution-failed text, a space and the gadget name.
 */
package com.zenmefen.nacexa.db.Gadget;

import com.zenmefen.nacexa.R;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.util.Util;

import retrofit2.Response;

/** Fallo al ejecutar la regla: error con el nombre del gadget. */
class ExecutionRuleFailedCallback implements ApiCloudService.ApiCloudCallback {
    final GadgetAdapter.GadgetViewHolder holder;
    final Gadget gadget;

    ExecutionRuleFailedCallback(GadgetAdapter.GadgetViewHolder holder, Gadget gadget) {
        this.holder = holder;
        this.gadget = gadget;
    }

    @Override
    public void successful(Response response) {
        // No action needed
    }

    @Override
    public void fail(Throwable t) {
        // Both the string lookup and the snackbar use the adapter's context held by the view
        // holder.
        Util.showSnackBarMessage(holder.adapter.mContext.getString(R.string.execution_rule_failed) +
                        " " + gadget.getName(), 3000,
                holder.itemView, true, holder.adapter.mContext);
    }
}
