/*
 * Listener that keeps a TextView in step with a SeekBar, turning each progress value into a
 * percentage label; touch start and stop are ignored.
 */
package com.zenmefen.nacexa.db.Gadget;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Actualiza el TextView con el porcentaje visual de la SeekBar (valor × 25 %).
 */
class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final GadgetAdapter.GadgetViewHolder holder;
    final TextView textView;

    PercentSeekBarListener(GadgetAdapter.GadgetViewHolder holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 3 gives "Porcentaje: 75%"; fromUser is not checked, so programmatic changes
        // update the label too.
        textView.setText("Porcentaje: ".concat("" + progress * 25).concat("%"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
