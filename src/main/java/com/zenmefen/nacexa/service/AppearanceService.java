/*
 * Applies the app's single fixed theme to an activity; no setting or state changes which theme is
 * chosen.
 */
package com.zenmefen.nacexa.service;

import android.app.Activity;

import com.zenmefen.nacexa.R;

public class AppearanceService {

    /**
     * Must run before setContentView, so the views are inflated with the app theme.
     */
    public static void setTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
