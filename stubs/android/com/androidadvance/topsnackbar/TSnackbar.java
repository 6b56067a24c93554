// Stand-in for the TSnackbar (top snackbar) library: make(view, text, duration) and show(),
// handed on to Material's Snackbar.
package com.androidadvance.topsnackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class TSnackbar {
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(Snackbar.make(view, text, duration));
    }

    public void show() {
        snackbar.show();
    }
}
