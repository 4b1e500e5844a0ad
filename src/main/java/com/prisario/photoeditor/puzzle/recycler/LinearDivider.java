package com.prisario.photoeditor.puzzle.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets the items of a linear list apart by size pixels, painted in color. Orientation 0 puts the
 * gaps between columns (a horizontal list), 1 between rows.
 */
public class LinearDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mOrientation;

    public LinearDivider(int color, int size, int orientation) {
        mPaint.setColor(color);
        mSize = size;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first item has no gap before it.
        if (parent.getChildAdapterPosition(view) > 0) {
            if (mOrientation == 0) {
                outRect.left = mSize;
            } else {
                outRect.top = mSize;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                if (mOrientation == 0) {
                    c.drawRect(child.getLeft() - mSize, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
                } else {
                    c.drawRect(child.getLeft(), child.getTop() - mSize, child.getRight(), child.getTop(), mPaint);
                }
            }
        }
    }
}
