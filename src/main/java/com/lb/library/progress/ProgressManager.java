/*
 * Shows and dismisses the modal progress dialog of an activity. show looks up the dialog stored in
 * BaseDialog's dialogs under params.getKey(activity) and builds a new one only when none is
 * showing, so repeated calls do not stack dialogs. dismiss hands closing the activity's dialog to
 * BaseDialog. The content is a padded frame with the indicator centred at progressSize square.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lb.library.dialog.BaseDialog;
import com.lb.library.dialog.DialogConfig;

/**
 * One modal progress dialog per activity: a spinning indicator.
 */
public final class ProgressManager {

    /**
     * Does nothing while the activity's dialog is showing.
     */
    public static void show(Activity activity, ProgressParams params) {
        if (!ProgressDialog.isShowing(activity, params)) {
            new ProgressDialog(activity, params).show();
        }
    }

    public static void dismiss(Activity activity) {
        BaseDialog.dismissForActivity(activity);
    }

    private static final class ProgressDialog extends BaseDialog {

        ProgressDialog(Context context, ProgressParams params) {
            super(context, params);
        }

        static boolean isShowing(Activity activity, ProgressParams params) {
            // An entry that is no longer showing counts as absent, so show then builds a fresh
            // dialog.
            BaseDialog dialog = (BaseDialog) dialogs.get(params.getKey(activity));
            return dialog != null && dialog.isShowing();
        }

        @Override
        protected View createContentView(Context context, DialogConfig config) {
            ProgressParams params = (ProgressParams) config;
            FrameLayout layout = new FrameLayout(context);
            layout.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
            ImageView indicator = new ImageView(context);
            indicator.setImageDrawable(params.indeterminateDrawable);
            layout.addView(indicator, new FrameLayout.LayoutParams(params.progressSize, params.progressSize, Gravity.CENTER));
            // Pivots of 0.5 relative to self spin the indicator about its own centre; with
            // INFINITE repeats it never stops by itself, and repeatMode decides whether each cycle
            // restarts or reverses.
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(params.duration);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setRepeatMode(params.repeatMode);
            spin.setInterpolator(params.interpolator);
            indicator.startAnimation(spin);
            return layout;
        }
    }
}
