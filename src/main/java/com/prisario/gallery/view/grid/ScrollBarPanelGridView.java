/*
 * Wraps any GridDataListener adapter in SectionAdapter, which turns its items into a flat list of
 * grid cells: at each new group, a header cell padded with filler cells to a full row, then the
 * items. HeaderFrame measures the header across the whole row while taking up one cell, and Filler
 * cells copy the height of their row's first cell. Click and long-click listeners are wrapped so
 * they get the wrapped adapter's position, or -1 for headers and fillers. The grid listens to its
 * own scroll events and forwards them, and during a scroll it draws a label panel beside the
 * scroll thumb.
 */
package com.prisario.gallery.view.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belnovex.photo.os11.album.R;

/**
 * A GridView for adapters that implement GridDataListener: each section starts on a new row with
 * its header drawn across the whole row, and click listeners receive the adapter's own positions.
 * After initScrollBar, while the grid scrolls, a panel beside the scroll bar names the section at
 * the top (the keyed tag R.id.gridView_text of the child view tagged "ScrollPanel").
 */
public class ScrollBarPanelGridView extends GridView implements AbsListView.OnScrollListener {
    /**
     * The wrapping adapter in use, or null when the adapter set is not sectioned; toItemPosition
     * then passes positions through unchanged.
     */
    private SectionAdapter sections;
    private OnScrollListener scrollListener;
    /**
     * True from a scroll start until the return to idle; the panel is drawn only then.
     */
    private boolean scrolling;
    private boolean panelVisible;
    private Paint panelPaint;
    private Paint textPaint;
    private final RectF panelRect = new RectF();
    /** The requested column count; set from the XML attributes before the fields above. */
    private int columns;

    public ScrollBarPanelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the header, which HeaderFrame lays out wider than its own cell, draw over the other
        // cells of its row instead of being cut at the cell edge.
        setClipChildren(false);
        // Registers through super because the override below only stores the listener; calling it
        // here would leave no listener registered with GridView.
        super.setOnScrollListener(this);
    }

    /**
     * Creates the paints that dispatchDraw needs; setScrollBarVisible can turn the panel on only
     * after this has run, because it checks that panelPaint exists.
     */
    public void initScrollBar() {
        panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        panelPaint.setColor(0xCC333333);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setVerticalScrollBarEnabled(true);
        panelVisible = true;
    }

    public void setScrollBarVisible(boolean visible) {
        panelVisible = visible && panelPaint != null;
        setVerticalScrollBarEnabled(visible);
        invalidate();
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Values below 1, such as AUTO_FIT, are kept as 1 here so the modulo in SectionAdapter
        // always has a positive divisor; super still receives the value as given.
        columns = Math.max(1, numColumns);
        super.setNumColumns(numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the previous wrapper's observer so changes in the old adapter no longer rebuild
        // a wrapper that is out of use.
        if (sections != null) {
            sections.inner.unregisterDataSetObserver(sections.observer);
        }
        // Only adapters that implement GridDataListener are wrapped; any other adapter goes to
        // GridView as it is.
        sections = adapter instanceof GridDataListener ? new SectionAdapter(adapter) : null;
        super.setAdapter(sections != null ? sections : adapter);
    }

    /** The wrapped adapter's position for a grid position (headers and fillers give -1). */
    int toItemPosition(int gridPosition) {
        // For example, with the layout traced in SectionAdapter.build, grid position 9 gives item
        // 2 and grid position 5 gives -1.
        return sections == null ? gridPosition : sections.itemPosition(gridPosition);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id passed on is the one GridView reports, which for a sectioned adapter is
                // the grid position, since SectionAdapter.getItemId returns that position.
                listener.onItemClick(parent, view, toItemPosition(position), id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(parent, view, toItemPosition(position), id);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stored: the grid stays registered as its own scroll listener and forwards each
        // event from the two methods below.
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, a touch scroll or a fling, counts as scrolling; invalidate makes the
        // panel appear or vanish at once.
        scrolling = scrollState != SCROLL_STATE_IDLE;
        invalidate();
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the panel sits on top of them.
        super.dispatchDraw(canvas);
        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        // Nothing is shown when the panel is off, the grid is idle, or the content fits (range not
        // above extent, so there is no scroll bar).
        if (!panelVisible || !scrolling || range <= extent) {
            return;
        }
        Object label = null;
        // Takes the label from the first child, in child order, whose subtree holds a view tagged
        // "ScrollPanel" with a keyed text tag; headers and fillers without such a view are passed
        // over.
        for (int i = 0; i < getChildCount() && label == null; i++) {
            View tagged = getChildAt(i).findViewWithTag("ScrollPanel");
            label = tagged == null ? null : tagged.getTag(R.id.gridView_text);
        }
        if (label == null || "".equals(label)) {
            return;
        }
        String text = label.toString();
        // Half the text size serves as padding and as corner radius; the panel is 4 * pad tall and
        // the text width plus 2 * pad wide, and its right edge stops one pad short of the scroll
        // bar.
        float pad = textPaint.getTextSize() / 2f;
        // Centres the panel on the scroll thumb: with range 2000, extent 500, offset 750 and a
        // height of 1000, centerY = 1000 * (750 + 250) / 2000 = 500.
        float centerY = getHeight() * (computeVerticalScrollOffset() + extent / 2f) / range;
        float right = getWidth() - getVerticalScrollbarWidth() - pad;
        panelRect.set(right - textPaint.measureText(text) - 2 * pad, centerY - 2 * pad, right, centerY + 2 * pad);
        canvas.drawRoundRect(panelRect, pad, pad, panelPaint);
        // Placing the baseline 0.7 * pad below the centre brings the glyphs near the panel's
        // middle.
        canvas.drawText(text, panelRect.left + pad, centerY + pad * 0.7f, textPaint);
    }

    /** Holds a section header, measured across the grid's width while it takes one cell. */
    final class HeaderFrame extends FrameLayout {
        HeaderFrame(Context context) {
            super(context);
            // As on the grid, the header child is wider than this frame and must not be clipped to
            // it.
            setClipChildren(false);
        }

        private int rowWidth(int cellWidth) {
            // The grid width inside its list padding, but never less than the cell, so a header is
            // at least one cell wide.
            return Math.max(cellWidth, ScrollBarPanelGridView.this.getWidth() - getListPaddingLeft() - getListPaddingRight());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The single child is the header that SectionAdapter.getView added before returning
            // the frame.
            View header = getChildAt(0);
            int cellWidth = MeasureSpec.getSize(widthMeasureSpec);
            header.measure(MeasureSpec.makeMeasureSpec(rowWidth(cellWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Reports only the cell width to GridView, so the row layout is unchanged, but the
            // header's full height, so the row grows to fit it.
            setMeasuredDimension(cellWidth, header.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View header = getChildAt(0);
            // Lays the header out at its row width from the frame's left edge; since build puts
            // every header in the first column, it spans the row.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /** An empty cell that completes a row, as tall as the row's first cell. */
    static final class Filler extends View {
        /**
         * The first cell of the row this filler sits in, set by SectionAdapter.getView; while it
         * is null the filler has zero height.
         */
        View rowStart;

        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowStart == null ? 0 : rowStart.getMeasuredHeight());
        }
    }

    /**
     * Lays the wrapped adapter out in rows: each section opens a row with its header followed by
     * fillers, and its last row is completed with fillers.
     */
    final class SectionAdapter extends BaseAdapter {
        /**
         * Kinds of grid cell: kinds[] holds one per grid position, and positions[] holds the
         * wrapped adapter position it refers to (for fillers, i - 1 when they close a section and
         * i when they follow a header).
         */
        private static final int ITEM = 0, HEADER = 1, FILLER = 2;
        final ListAdapter inner;
        private final GridDataListener sectioned;
        private int[] kinds = new int[0];
        private int[] positions = new int[0];
        private int count;
        /**
         * The view last returned for a position in the first column; fillers later in the same row
         * take their height from it.
         */
        private View rowStart;
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Rebuilds before notifying so GridView reads the new count and kinds.
                build();
                notifyDataSetChanged();
            }
        };

        SectionAdapter(ListAdapter inner) {
            this.inner = inner;
            this.sectioned = (GridDataListener) inner;
            inner.registerDataSetObserver(observer);
            build();
        }

        private void add(int kind, int position) {
            if (count == kinds.length) {
                // Grows to twice the count plus 16, so the first growth from an empty array gives
                // 0 * 2 + 16 = 16 slots.
                int size = count * 2 + 16;
                int[] grownKinds = new int[size];
                int[] grownPositions = new int[size];
                System.arraycopy(kinds, 0, grownKinds, 0, count);
                System.arraycopy(positions, 0, grownPositions, 0, count);
                kinds = grownKinds;
                positions = grownPositions;
            }
            kinds[count] = kind;
            positions[count++] = position;
        }

        /**
         * At each group change, fills the current row with fillers, then adds the header and
         * enough fillers to end the header's row, so each header starts a row and the group's
         * first item starts the next row. With 3 columns and groups A, A, B, B, B, B this gives
         * header 0, fillers 1 to 2, items at 3 and 4, filler 5, header 6, fillers 7 to 8 and items
         * at 9 to 12.
         */
        void build() {
            count = 0;
            for (int i = 0; i < inner.getCount(); i++) {
                // Item 0 always opens a section; after that, a header comes only where the group
                // id differs from the previous item's.
                if (i == 0 || sectioned.getGroupId(i) != sectioned.getGroupId(i - 1)) {
                    while (count % columns != 0) {
                        add(FILLER, i - 1);
                    }
                    add(HEADER, i);
                    while (count % columns != 0) {
                        add(FILLER, i);
                    }
                }
                add(ITEM, i);
            }
        }

        /**
         * Returns -1 for headers, fillers and any position outside 0 to count - 1.
         */
        int itemPosition(int gridPosition) {
            return gridPosition >= 0 && gridPosition < count && kinds[gridPosition] == ITEM ? positions[gridPosition] : -1;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return kinds[position] == ITEM ? inner.getItem(positions[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled below, this keeps headers and fillers from being clicked or
            // selected.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return kinds[position] == ITEM && inner.isEnabled(positions[position]);
        }

        @Override
        public int getViewTypeCount() {
            // Two view types are added after the wrapped adapter's own, so headers and fillers are
            // never recycled as item views, or the other way round.
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            switch (kinds[position]) {
                case HEADER:
                    // The header type is the inner type count and the filler type is one more,
                    // both past the inner range of 0 to count - 1.
                    return inner.getViewTypeCount();
                case FILLER:
                    return inner.getViewTypeCount() + 1;
                default:
                    return inner.getItemViewType(positions[position]);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (kinds[position] == FILLER) {
                // Reuses a recycled Filler when given one, and points it at the current row's
                // first cell each time.
                Filler filler = convertView instanceof Filler ? (Filler) convertView : new Filler(getContext());
                filler.rowStart = rowStart;
                view = filler;
            } else if (kinds[position] == HEADER) {
                HeaderFrame frame = convertView instanceof HeaderFrame ? (HeaderFrame) convertView : new HeaderFrame(getContext());
                View old = frame.getChildAt(0);
                // Passes the previous header as convertView and replaces the child only when the
                // adapter returns a different view.
                View header = sectioned.getSectionView(positions[position], old, frame);
                if (header != old) {
                    frame.removeAllViews();
                    frame.addView(header);
                }
                view = frame;
            } else {
                // Because of the separate view types, convertView here is a view the wrapped
                // adapter made for this item's type.
                view = inner.getView(positions[position], convertView, parent);
            }
            // GridView builds each row from its first cell rightwards, so the fillers of a row
            // come after the cell whose height they take.
            if (position % columns == 0) {
                rowStart = view;
            }
            return view;
        }
    }
}
