/*
 * Lays out child views on a grid where every cell has the same width and a height of that width
 * times mItemRatio, spaced mSpacing apart from each other and from the edges, with the background
 * colour showing through the gaps. onMeasure turns a height that is not exact into the grid's full
 * height, and onLayout places each child from its LayoutParams row, column and spans. Touches go
 * first to a TableDragHelper, which may take over the gesture, and getTableBitmap draws the grid
 * into a bitmap for saving. The setters for counts, ratio and spacing each request a new layout.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Places each child on a grid by its LayoutParams row, column and spans, with mSpacing
 * around and between cells.
 */
public class TableLayout extends ViewGroup {
    private int mColumnCount;
    private float mItemRatio;
    private int mRowCount;
    /**
     * Built at field initialisation and bound to this layout.
     */
    private TableDragHelper mTableDragHelper = new TableDragHelper(this);
    private int mSpacing;

    public TableLayout(Context context) {
        super(context);
    }

    public void clearSelect() {
        // Clears the selected state of every child; getTableBitmap calls this so selection marks
        // do not end up in the saved image.
        for (int i = 0; i < this.getChildCount(); ++i) {
            this.getChildAt(i).setSelected(false);
        }

    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default cells are 0 by 0, at row 0 and column 0, with spans of 1.
        return new LayoutParams(0, 0);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converting other params keeps their width and height but resets the cell to row 0,
        // column 0 and spans of 1.
        return new LayoutParams(p);
    }

    public FrameLayout getDraggingContainer() {
        return this.mTableDragHelper.getDraggingContainer();
    }

    public Bitmap getTableBitmap() {
        this.clearSelect();
        // Uses the current view size, so the layout must have been laid out with a non-zero size,
        // or Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The drag helper gets the first look; once it claims the gesture, the children stop
        // receiving its events.
        return this.mTableDragHelper.handleInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cells share the width equally, with spacing before, between and after them
        int w = right - left;
        // At least one column, so a layout that runs before setRowColumnCount does not divide by
        // zero; a ratio of zero or less is treated as 1.
        int count = Math.max(this.mColumnCount, 1);
        float ratio = this.mItemRatio > 0.0F ? this.mItemRatio : 1.0F;
        // The division is done on ints before becoming a float, so leftover pixels fall to the
        // right edge. Example: width 1001, 3 columns, spacing 10 gives 961 / 3 = 320.
        float itemWidth = (w - (count + 1) * this.mSpacing) / count;
        float itemHeight = itemWidth * ratio;
        View child;
        int c = 0;

        for (int max = this.getChildCount(); c < max; ++c) {
            child = this.getChildAt(c);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int l = (int) (itemWidth * lp.column + (lp.column + 1) * this.mSpacing);
            int t = (int) (itemHeight * lp.row + (lp.row + 1) * this.mSpacing);
            // Right and bottom edges span the cells plus the gaps between them. Example: item
            // width 320, spacing 10, column 1 with span 2 gives left 340 and right 960 + 30 = 990,
            // which is two widths plus one inner gap.
            int r = (int) (itemWidth * (lp.columnSpan + lp.column) + ((lp.column + 1) + (lp.columnSpan - 1)) * this.mSpacing);
            int b = (int) (itemHeight * (lp.rowSpan + lp.row) + ((lp.row + 1) + (lp.rowSpan - 1)) * this.mSpacing);
            child.layout(l, t, r, b);
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only a non-exact height is replaced by the grid
        // height. Example: width 1000, 2 by 2 cells, spacing 10 and ratio 1 give 485 * 2 + 30 =
        // 1000.
        if (heightMode != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int row = Math.max(this.mRowCount, 1);
            int column = Math.max(this.mColumnCount, 1);
            int height;
            float ratio = this.mItemRatio > 0.0F ? this.mItemRatio : 1.0F;
            float itemWidth = (width - (column + 1) * this.mSpacing) / column;
            float itemHeight = itemWidth * ratio;
            height = (int) (itemHeight * row + (row + 1) * this.mSpacing);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // Children are never measured here; they only receive bounds in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the layout goes to the drag helper, whose return value decides
        // whether it is consumed.
        return this.mTableDragHelper.handleTouchEvent(event);
    }

    public void setItemRatio(float ratio) {
        this.mItemRatio = ratio;
        this.requestLayout();
    }

    public void setOnTableSwapListener(TableDragHelper.OnTableSwapListener l) {
        this.mTableDragHelper.setOnTableSwapListener(l);
    }

    public void setRowColumnCount(int rowCount, int columnCount) {
        this.mRowCount = rowCount;
        this.mColumnCount = columnCount;
        this.requestLayout();
    }

    public void setSpacing(int spacing) {
        this.mSpacing = spacing;
        this.requestLayout();
    }

    public void setSpacingColor(int color) {
        // The spacing colour is just the layout's background, seen through the gaps between cells.
        this.setBackgroundColor(color);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Span used when none is given or the attribute is null.
         */
        private static final int DEFAULT_SPAN = 1;
        public int row;
        public int column;
        public int rowSpan;
        public int columnSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
            this.rowSpan = DEFAULT_SPAN;
            this.columnSpan = DEFAULT_SPAN;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.rowSpan = DEFAULT_SPAN;
            this.columnSpan = DEFAULT_SPAN;
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            this.rowSpan = DEFAULT_SPAN;
            this.columnSpan = DEFAULT_SPAN;
        }

        public int getColumn() {
            return this.column;
        }

        public int getColumnSpan() {
            return this.columnSpan;
        }

        public int getRow() {
            return this.row;
        }

        public int getRowSpan() {
            return this.rowSpan;
        }

        /**
         * Null gives column 0; text that is not a number throws NumberFormatException, which
         * TableParser.parseXml catches and turns into a null table.
         */
        public void setColumn(String column) {
            if (column == null) {
                this.column = 0;
            } else {
                this.column = Integer.parseInt(column);
            }
        }

        public void setColumnSpan(String columnSpan) {
            if (columnSpan == null) {
                this.columnSpan = DEFAULT_SPAN;
            } else {
                this.columnSpan = Integer.parseInt(columnSpan);
            }
        }

        public void setRow(String row) {
            if (row == null) {
                this.row = 0;
            } else {
                this.row = Integer.parseInt(row);
            }
        }

        public void setRowSpan(String rowSpan) {
            if (rowSpan == null) {
                this.rowSpan = DEFAULT_SPAN;
            } else {
                this.rowSpan = Integer.parseInt(rowSpan);
            }
        }
    }
}
