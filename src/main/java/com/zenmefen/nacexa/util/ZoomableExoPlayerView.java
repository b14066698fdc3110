/*
 * Subclass of ExoPlayer's PlayerView that has only the two-argument constructor used for XML
 * inflation and adds no behaviour.
 */
package com.zenmefen.nacexa.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The camera player view, inflated from activity_player.
 */
public class ZoomableExoPlayerView extends PlayerView {

    public ZoomableExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
