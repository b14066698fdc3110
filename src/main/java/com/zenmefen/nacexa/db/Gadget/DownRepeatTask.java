package com.zenmefen.nacexa.db.Gadget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TimerTask que implementa el comportamiento de mantener pulsado el botón "Bajar".
 *
 * Mientras el botón esté pulsado, decrementa el valor del primer elemento
 * en el paso del gadget y actualiza el EditText vinculado.
 *
 * Cancela el Timer cuando el botón deja de estar pulsado.
 */
class DownRepeatTask extends TimerTask {
    final GadgetAdapter.GadgetViewHolder holder;
    final Button downBtn;
    final Gadget gadget;
    final EditText etvalue;
    final Timer timer;

    DownRepeatTask(GadgetAdapter.GadgetViewHolder holder, Button downBtn, Gadget gadget, EditText etvalue, Timer timer) {
        this.holder = holder;
        this.downBtn = downBtn;
        this.gadget = gadget;
        this.etvalue = etvalue;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (downBtn.isPressed()) {
            // The formatted value may use a decimal comma, which becomes a dot before parsing. For
            // example, "21,5" with step 0.5 is stored as "21.0".
            String newVal = String.valueOf(Float.valueOf(gadget.getValueFormatted().
                    replaceAll(",", ".")) - gadget.getStepValueVariator());
            gadget.getElements().get(0).setValue(newVal);
            // Timer tasks run on the timer's thread, so the EditText is updated through the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                // En el hilo de UI
                etvalue.setText(gadget.getValueFormatted());
            });
        } else {
            // Releasing the button cancels the timer, so no later decrement runs.
            timer.cancel();
        }
    }
}
