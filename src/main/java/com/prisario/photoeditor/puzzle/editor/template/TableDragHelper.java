/*
 * Keeps one gesture's state in mDragged, mDragging, mDownX and mDownY across calls, so each
 * gesture's down event must reach handleInterceptTouchEvent first. A down on a cell posts
 * mStartDrag after the long-press timeout, and moving past the touch slop or adding a second
 * finger cancels it. startDrag draws the cell into the copy, handleTouchEvent moves it, and
 * stopDrag puts everything back and may report a swap. getDraggingContainer must have been called
 * before a drag can start.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Drags a TableLayout's cell onto another: a long press on a cell lifts a copy of it, which
 * follows the finger over the table; releasing it on another cell asks the listener to swap the
 * two. Taps and pinches go on to the cells.
 */
public class TableDragHelper {
    private final TableLayout mTableLayout;
    /**
     * Posted on a down over a cell, so it runs only if the finger stays put and alone for the
     * whole long-press timeout.
     */
    private final Runnable mStartDrag = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };
    private FrameLayout mDraggingContainer;
    private ImageView mDragView;
    private OnTableSwapListener mOnTableSwapListener;
    /**
     * The cell under the down point; null when the down missed every cell, and cleared by
     * stopDrag.
     */
    private View mDragged;
    private boolean mDragging;
    /**
     * The down point in the table's coordinates; moveDragView shifts the copy by the finger's
     * distance from it.
     */
    private float mDownX;
    private float mDownY;

    public TableDragHelper(TableLayout tableLayout) {
        mTableLayout = tableLayout;
    }

    /**
     * A frame holding the table and, above it, the dragged copy.
     */
    public FrameLayout getDraggingContainer() {
        if (mDraggingContainer == null) {
            mDraggingContainer = new FrameLayout(mTableLayout.getContext());
            mDraggingContainer.addView(mTableLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mDragView = new ImageView(mTableLayout.getContext());
            mDragView.setAlpha(0.7f);
            mDragView.setVisibility(View.GONE);
            // Added after the table so it draws above it; its size stays zero until startDrag
            // gives it the cell's size.
            mDraggingContainer.addView(mDragView, new FrameLayout.LayoutParams(0, 0));
        }
        return mDraggingContainer;
    }

    public void setOnTableSwapListener(OnTableSwapListener listener) {
        mOnTableSwapListener = listener;
    }

    private View findChild(float x, float y) {
        for (int i = 0; i < mTableLayout.getChildCount(); i++) {
            View child = mTableLayout.getChildAt(i);
            // Bounds are half-open, so a point on a shared edge goes to one cell only: with cells
            // spanning 0 to 100 and 100 to 200, x = 100 finds the second.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void startDrag() {
        // Gives up when there is no cell, when there is no container (mDragView is then null too),
        // or when the cell has no width yet, since a zero-sized bitmap cannot be created.
        if (mDragged == null || mDraggingContainer == null || mDragged.getWidth() == 0) {
            return;
        }
        mDragging = true;
        Bitmap copy = Bitmap.createBitmap(mDragged.getWidth(), mDragged.getHeight(), Bitmap.Config.ARGB_8888);
        mDragged.draw(new Canvas(copy));
        mDragView.setImageBitmap(copy);
        mDragView.setLayoutParams(new FrameLayout.LayoutParams(mDragged.getWidth(), mDragged.getHeight()));
        moveDragView(mDownX, mDownY);
        mDragView.setVisibility(View.VISIBLE);
        // The cell fades while its copy is shown; stopDrag sets it back to full alpha.
        mDragged.setAlpha(0.3f);
        ViewGroup parent = (ViewGroup) mDraggingContainer.getParent();
        if (parent != null) {
            // Keeps scrolling ancestors from taking over the gesture while the copy is dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void moveDragView(float x, float y) {
        // Puts the copy over the cell, then moves it with the finger: table left 0, cell left 100,
        // down at x 150 and finger now at 180 give a translation of 130.
        mDragView.setTranslationX(mTableLayout.getLeft() + mDragged.getLeft() + x - mDownX);
        mDragView.setTranslationY(mTableLayout.getTop() + mDragged.getTop() + y - mDownY);
    }

    private void stopDrag(MotionEvent event) {
        mTableLayout.removeCallbacks(mStartDrag);
        View dragged = mDragged;
        // Cleared whether or not a drag began, so the next gesture starts without a stale cell.
        mDragged = null;
        if (mDragging) {
            mDragging = false;
            mDragView.setVisibility(View.GONE);
            mDragView.setImageDrawable(null);
            dragged.setAlpha(1.0f);
            // Only a real release looks for a target under the finger; a cancel just restores the
            // cell.
            View target = event.getActionMasked() == MotionEvent.ACTION_UP ? findChild(event.getX(), event.getY()) : null;
            // Dropping on the dragged cell itself or outside every cell swaps nothing.
            if (target != null && target != dragged && mOnTableSwapListener != null) {
                mOnTableSwapListener.onTableSwap(dragged, target);
            }
        }
    }

    /**
     * Returns true while a cell is dragged, so the table takes the gesture from its cells.
     */
    public boolean handleInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragged = findChild(mDownX, mDownY);
                if (mDragged != null) {
                    mTableLayout.postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Before the drag starts, a move farther than the touch slop is a pan or scroll,
                // not a long press.
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY)
                        > ViewConfiguration.get(mTableLayout.getContext()).getScaledTouchSlop()) {
                    mTableLayout.removeCallbacks(mStartDrag);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes the gesture a pinch for the cells, so no drag may start.
                if (!mDragging) {
                    mTableLayout.removeCallbacks(mStartDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release before the long press ends the wait; one after it drops the cell.
                mTableLayout.removeCallbacks(mStartDrag);
                return handleTouchEvent(event);
        }
        // False until startDrag has run, so until then the cells still get the events.
        return mDragging;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveDragView(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            stopDrag(event);
        }
        // Every event of a running drag is consumed, including ones besides move, up and cancel.
        return true;
    }

    /**
     * Called only for a drop on a different cell; the listener does the swap itself.
     */
    public interface OnTableSwapListener {
        void onTableSwap(View from, View to);
    }
}
