package com.prisario.photoeditor.puzzle.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets the cells of a grid apart by spacing pixels, with every column the same width. The gaps
 * show color (0 leaves them transparent).
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final int mColor;

    public GridDivider(int spacing, int color) {
        mSpacing = spacing;
        mColor = color;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each cell gives up the same share of the row's gaps: with 4 columns and spacing 8 every
        // cell loses 6 pixels.
        outRect.left = column * mSpacing / spanCount;
        outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
        if (position >= spanCount) {
            outRect.top = mSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn under the cells, so only the gaps show it.
        if (mColor != 0) {
            c.drawColor(mColor);
        }
    }
}
