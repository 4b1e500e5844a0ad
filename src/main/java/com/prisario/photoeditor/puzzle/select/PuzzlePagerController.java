/*
 * Shows a full-screen ViewPager of photos above the activity content and removes it again,
 * animating both ways. The pager is inflated once and reused. attachToWindow feeds it paths and a
 * start index and, if not already attached, adds it to the parent and plays a scale-and-fade-in;
 * once that ends, the sibling views are hidden. detachFromWindow shows the siblings again and
 * plays the fade-out, and only when that ends clears the adapter and removes the pager. Its return
 * value tells whether a pager was showing, so back presses can close it first.
 */
package com.prisario.photoeditor.puzzle.select;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prisario.photoeditor.R;
import android.support.v4.view.ViewPager;
import com.lb.library.AnimationListenerAdapter;
import com.lb.library.DensityUtils;

import java.util.List;

public class PuzzlePagerController {
    PuzzleSelectActivity mActivity;
    ViewPager mViewPager;
    PhotoPagerAdapter mAdapter;

    public PuzzlePagerController(PuzzleSelectActivity puzzleSelectActivity) {
        this.mActivity = puzzleSelectActivity;
        mViewPager = (ViewPager) puzzleSelectActivity.getLayoutInflater().inflate(R.layout.layout_puzzle_select_pager, null);
        // A 12dp gap between neighbouring pages, converted to pixels.
        mViewPager.setPageMargin(DensityUtils.dp2px(puzzleSelectActivity, 12.0f));
        mAdapter = new PhotoPagerAdapter(this, puzzleSelectActivity.getLayoutInflater());
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Toggles every child of the parent except the pager itself, and does nothing for a null
     * parent; children set to GONE are not drawn under the pager.
     */
    final void showOrDismissBackgroundViews(ViewGroup viewGroup, boolean show) {
        if (viewGroup != null) {
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View child = viewGroup.getChildAt(index);
                if (child != mViewPager) {
                    child.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void attachToWindow(ViewGroup parent, List<String> pathList, int clickIndex) {
        mAdapter.setImagePaths(pathList);
        // Paths are set before the jump so the index refers to the new list; false makes the jump
        // immediate, with no smooth scroll.
        mViewPager.setCurrentItem(clickIndex, false);
        // When the pager is already attached, only its content and position change and no
        // animation runs.
        if (mViewPager.getParent() == null) {
            parent.addView(mViewPager);
            Animation scaleAlphaIn = AnimationUtils.loadAnimation(this.mActivity, R.anim.puzzle_scale_alpha_in);
            scaleAlphaIn.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    showOrDismissBackgroundViews(parent, false);
                }
            });
            mViewPager.startAnimation(scaleAlphaIn);
        }
    }

    public boolean detachFromWindow() {
        boolean closePreview = false;
        if (mViewPager.getParent() != null) {
            closePreview = true;
            ViewGroup parent = (ViewGroup) mViewPager.getParent();
            // Siblings are restored before the fade-out starts so they are visible behind the
            // shrinking pager.
            showOrDismissBackgroundViews(parent, true);
            Animation scaleAlphaOut = AnimationUtils.loadAnimation(this.mActivity, R.anim.puzzle_scale_alpha_out);
            scaleAlphaOut.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAdapter.clear();
                    parent.removeView(mViewPager);
                }
            });
            mViewPager.startAnimation(scaleAlphaOut);
        }
        return closePreview;
    }
}
