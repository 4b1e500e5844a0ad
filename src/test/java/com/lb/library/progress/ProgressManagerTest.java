/*
 * Shows the progress dialog twice on one activity and checks that a single dialog is built from
 * ProgressParams. It then dismisses the dialog and shows a fresh one, and finally checks a
 * screen-wide width against the cap. The screen qualifiers fix the density at xxhdpi, so that the
 * pixel numbers in the last comment hold. Each dismiss is followed by idling the main looper
 * before the next check or show.
 */
package com.lb.library.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lb.library.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressManagerTest {

    /**
     * A depth-first search that returns the first ImageView under view, or null; it is used to
     * reach the spinner inside the dialog's decor view.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void showsOneSpinningDialogPerActivityAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As PuzzleProgressController.
        ProgressParams params = new ProgressParams();
        // Three times 56 dp; at xxhdpi's density of 3 that is 3 x 168 = 504 px, well under the
        // cap, so the window keeps it as set.
        params.width = DensityUtils.dp2px(activity, 56.0f) * 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.paddingLeft = params.paddingTop = params.paddingRight = params.paddingBottom = DensityUtils.dp2px(activity, 12.0f);
        params.duration = 800;
        params.interpolator = new AccelerateDecelerateInterpolator();
        params.repeatMode = Animation.RESTART;
        Drawable indicator = new ColorDrawable(Color.BLUE);
        params.indeterminateDrawable = indicator;
        params.background = new ColorDrawable(Color.TRANSPARENT);
        params.progressSize = DensityUtils.dp2px(activity, 36.0f);
        params.cancelable = true;
        params.dimAmount = 0.35f;

        ProgressManager.show(activity, params);
        // A second show on the same activity has to reuse the dialog already shown instead of
        // stacking another.
        ProgressManager.show(activity, params);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(params.width, dialog.getWindow().getAttributes().width);
        ImageView spinner = findImage(dialog.getWindow().getDecorView());
        // The spinner holds the very indicator instance that was given.
        assertSame(indicator, spinner.getDrawable());
        assertEquals(params.progressSize, spinner.getLayoutParams().width);
        // The repeat count is infinite even though the params set only a mode, a duration and an
        // interpolator.
        assertEquals(Animation.INFINITE, spinner.getAnimation().getRepeatCount());

        ProgressManager.dismiss(activity);
        // Idled before the check, so that a dismissal posted to the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        ProgressManager.show(activity, params);
        // After a dismiss, show builds a new dialog instead of reviving the old one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A dialog as wide as this phone (1233 px at 480 dpi: 2.57 inches) gets the band up to
        // 3.75 inches: 80 % of the width in portrait.
        ProgressManager.dismiss(activity);
        shadowOf(Looper.getMainLooper()).idle();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        ProgressManager.show(activity, params);
        // 0.8 x 1233 = 986.4, which the cast truncates to 986 px.
        assertEquals((int) (0.8f * params.width), ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
    }
}
