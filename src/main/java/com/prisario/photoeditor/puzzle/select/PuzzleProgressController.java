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

/**
 * Builds the progress dialog settings once. Show and dismiss both go through ProgressManager for
 * this activity.
 */
public class PuzzleProgressController {
    private Activity mActivity;
    private ProgressParams mParams;

    public PuzzleProgressController(Activity activity) {
        this.mActivity = activity;

        ProgressParams builder = new ProgressParams();
        builder.progressSize = DensityUtils.dp2px(activity, 56.0f);
        // Fixed from the 56dp size, so width stays 3 × 56 = 168dp even after progressSize changes
        // below.
        builder.width = builder.progressSize * 3;
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int padding = DensityUtils.dp2px(activity, 8.0f);
        // Eight radii, an x and a y for each corner, all set to 8dp.
        float[] picRoundRec = new float[8];
        for (int index = 0; index < 8; index++) {
            picRoundRec[index] = padding;
        }
        RoundRectShape roundRect = new RoundRectShape(picRoundRec, null, null);
        ShapeDrawable background = new ShapeDrawable(roundRect);
        background.getPaint().setColor(0x40000000);
        background.getPaint().setStyle(Paint.Style.FILL);
        builder.background = background;
        builder.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources()
                .getDisplayMetrics());
        int dimen = DensityUtils.dp2px(activity, 12.0f);
        builder.paddingLeft = dimen;
        builder.paddingTop = dimen;
        builder.paddingRight = dimen;
        builder.paddingBottom = dimen;
        builder.spacing = dimen;
        builder.duration = 800;
        builder.interpolator = new AccelerateDecelerateInterpolator();
        builder.repeatMode = Animation.RESTART;
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        mParams = builder;
        // These run last and replace the earlier background, progressSize and cancelable. The
        // dialog therefore has a transparent background and a 36dp indicator, and it can be
        // cancelled.
        this.mParams.indeterminateDrawable = activity.getResources().getDrawable(R.drawable.puzzle_indeterminate);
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
