/*
 * Builds the look of the loading indicator once, then shows or hides it for the activity through
 * ProgressManager. The constructor fills a ProgressParams with sizes converted from dp and sp, a
 * rounded translucent background, padding and an 800 ms accelerate-decelerate animation. It then
 * sets a custom indeterminate drawable and replaces several of those values.
 */
package com.prisario.photoeditor.puzzle.select;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.prisario.photoeditor.R;
import com.lb.library.DensityUtils;
import com.lb.library.progress.ProgressManager;
import com.lb.library.progress.ProgressParams;

public class PuzzleProgressController {
    private Activity mActivity;
    private ProgressParams mParams;

    public PuzzleProgressController(Activity activity) {
        this.mActivity = activity;

        ProgressParams params = new ProgressParams();
        params.progressSize = DensityUtils.dp2px(activity, 56.0f);
        // Width is computed while progressSize is still 56dp, so it stays three times that, 168dp
        // in pixels, even after progressSize is reduced below.
        params.width = params.progressSize * 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int padding = DensityUtils.dp2px(activity, 8.0f);
        // RoundRectShape takes eight radii, an x and y pair for each corner, so filling all eight
        // gives every corner the same 8dp radius.
        float[] picRoundRec = new float[8];
        for (int index = 0; index < 8; index++) {
            picRoundRec[index] = padding;
        }
        RoundRectShape roundRect = new RoundRectShape(picRoundRec, null, null);
        ShapeDrawable background = new ShapeDrawable(roundRect);
        background.getPaint().setColor(0x40000000);
        background.getPaint().setStyle(Paint.Style.FILL);
        params.background = background;
        params.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources()
                .getDisplayMetrics());
        int dimen = DensityUtils.dp2px(activity, 12.0f);
        params.paddingLeft = dimen;
        params.paddingTop = dimen;
        params.paddingRight = dimen;
        params.paddingBottom = dimen;
        params.spacing = dimen;
        params.duration = 800;
        params.interpolator = new AccelerateDecelerateInterpolator();
        params.repeatMode = Animation.RESTART;
        params.cancelable = false;
        params.canceledOnTouchOutside = false;
        mParams = params;
        this.mParams.indeterminateDrawable = activity.getResources().getDrawable(R.drawable.puzzle_indeterminate);
        // These assignments replace the earlier ones, so the shown indicator has a transparent
        // background, a 36dp size, is cancelable and has dimAmount 0.35.
        this.mParams.background = new ColorDrawable(Color.TRANSPARENT);
        this.mParams.progressSize = DensityUtils.dp2px(activity, 36.0f);
        this.mParams.cancelable = true;
        this.mParams.dimAmount = 0.35f;
    }

    public void dismiss() {
        ProgressManager.dismiss(this.mActivity);
    }

    public void show() {
        ProgressManager.show(mActivity, mParams);
    }
}
