package com.lb.library.progress;

import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

import com.lb.library.dialog.DialogConfig;

/**
 * Settings of ProgressManager's dialog: the indicator drawable, its size in px, and its endless
 * spin (duration in ms, interpolator, repeat mode as in Animation).
 */
public class ProgressParams extends DialogConfig {
    public int progressSize;
    public int textSize;
    public int spacing;
    public int duration;
    public int repeatMode;
    public Interpolator interpolator;
    public Drawable indeterminateDrawable;
}
