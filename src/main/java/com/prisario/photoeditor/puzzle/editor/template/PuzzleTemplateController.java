/*
 * Builds the template puzzle editor: photos sit in PhotoViews on a TableLayout grid read from an
 * asset XML, with a strip of template icons and a button that cycles the stroke width. The
 * constructor counts the holders that are not mirrors, and that count decides which templates the
 * strip offers. attachToParent builds the grid on the first attach, using the template index last
 * saved for that count. setupTableLayout replaces the whole grid each time a template is chosen,
 * adding mirror holders to mTableItems when a template has more cells than there are holders. The
 * stroke level is kept in preferences and applied to the current grid through
 * setStrokeIconAndText.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.editor.IPuzzleEditorController;
import com.prisario.photoeditor.puzzle.editor.PhotoHolder;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.recycler.ItemClickAdapter;
import com.prisario.photoeditor.puzzle.recycler.LinearDivider;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;
import com.prisario.photoeditor.view.photoview.PhotoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PuzzleTemplateController implements View.OnClickListener, IPuzzleEditorController {
    PuzzleActivity mActivity;
    private LinearLayoutManager mLinearLayoutManager;
    private ViewGroup mTableContainer;
    /**
     * Grows when a template needs more cells than there are holders; the added mirrors stay for
     * later templates.
     */
    final List mTableItems;
    private View mTemplateView;
    /**
     * Null until the first setupTableLayout; replaced by a new instance on every template change.
     */
    private TableLayout mTableLayout;
    private TableStroke mTableStroke;
    private TextView mStrokeView;
    /**
     * Fixed at construction, so mirrors added later never change which templates are offered.
     */
    final int mPhotoCount;
    TemplateAdapter mTemplateAdapter;

    public PuzzleTemplateController(PuzzleActivity activity, List tableItems) {
        this.mActivity = activity;
        this.mTableItems = tableItems;
        this.mTableStroke = new TableStroke();
        // The saved level is applied before setStrokeIconAndText below; no grid exists yet, so
        // only the icon and text are updated then.
        this.mTableStroke.setLevel(activity.getPuzzleSharedPreference().getPuzzleStrokeLevel());
        this.mTemplateView = activity.getLayoutInflater().inflate(R.layout.layout_puzzle_editor_template, null);
        this.mTableContainer = (ViewGroup) this.mTemplateView.findViewById(R.id.puzzle_table_container);
        this.mStrokeView = (TextView) this.mTemplateView.findViewById(R.id.puzzle_template_stroke);
        this.mStrokeView.setOnClickListener(this);
        this.setStrokeIconAndText();
        // Mirrored holders only fill extra template cells and are not counted as photos
        int count = 0;
        Iterator iterator = this.mTableItems.iterator();

        while (iterator.hasNext()) {
            PhotoHolder holder = (PhotoHolder) iterator.next();
            if (!holder.isMirror()) {
                ++count;
            }
        }

        this.mPhotoCount = count;
        RecyclerView rv = (RecyclerView) this.mTemplateView.findViewById(R.id.puzzle_template_recycler);
        rv.setHasFixedSize(true);
        this.mLinearLayoutManager = new LinearLayoutManager(activity);
        this.mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(this.mLinearLayoutManager);
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.puzzle_spacing);
        rv.addItemDecoration(new LinearDivider(Color.WHITE, padding, 0));
        rv.setPadding(padding, padding / 2, padding, padding / 2);
        // The adapter needs the photo count to know how many templates to show and which icons to
        // load.
        this.mTemplateAdapter = new TemplateAdapter(this, activity.getLayoutInflater(), this.mPhotoCount);
        rv.setAdapter(this.mTemplateAdapter);
    }

    private void addTableView(View view) {
        view.setBackgroundColor(Color.WHITE);
        // Clearing first keeps exactly one grid in the container.
        this.mTableContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        this.mTableContainer.addView(view, params);
    }

    private void setStrokeIconAndText() {
        Drawable drawable = this.mActivity.getResources().getDrawable(this.mTableStroke.getLevelImageResource());
        this.mStrokeView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        this.mStrokeView.setText(this.mTableStroke.getLevelTextResource());
        // Before a grid exists only the button changes; setupTableLayout applies the current
        // stroke width when it creates the grid.
        if (this.mTableLayout != null) {
            this.mTableLayout.setSpacing(this.mTableStroke.getStrokeWidth(this.mActivity));
        }

    }

    final void setupTableLayout(int index) {
        // With no holders nothing is built and mTableLayout keeps its previous value.
        if (!this.mTableItems.isEmpty()) {
            // The template XML is picked by photo count and strip position.
            String xmlPath = TableParser.getXmlPath(this.mPhotoCount, index);
            Table table = TableParser.parseXml(this.mActivity.getApplicationContext(), xmlPath);
            this.mTableLayout = new TableLayout(this.mActivity);
            this.mTableLayout.setRowColumnCount(table.getRowCount(), table.getColumnCount());
            // Columns over rows becomes the cell height per cell width. Example: 2 rows and 3
            // columns give 1.5, so each cell is one and a half times as tall as it is wide.
            this.mTableLayout.setItemRatio((float) table.getColumnCount() / (float) table.getRowCount());
            this.mTableLayout.setSpacing(this.mTableStroke.getStrokeWidth(this.mActivity));
            this.mTableLayout.setSpacingColor(Color.WHITE);
            List<TableLayout.LayoutParams> cells = table.getCells();
            int cellSize = cells.size();
            // Read once before the loop, so mirrors appended during the loop do not count as
            // existing holders.
            int holderSize = this.mTableItems.size();

            for (int i = 0; i < cellSize; ++i) {
                PhotoHolder holder;
                if (i < holderSize) {
                    holder = (PhotoHolder) this.mTableItems.get(i);
                } else {
                    // Extra cells get a mirror of the first holder, made with the cell index and
                    // appended. Example: 2 photos and a 3-cell template add one mirror at index 2;
                    // a later 3-cell template reuses it instead of making another.
                    holder = ((PhotoHolder) this.mTableItems.get(0)).createMirror(i);
                    this.mTableItems.add(holder);
                }

                // Each rebuild makes a new PhotoView for every cell; the holder is rebound to it
                // and loads its image again.
                PhotoView photoView = new PhotoView(this.mActivity);
                holder.setPhotoView(photoView);
                holder.loadImage();
                // The cell's LayoutParams carry the row, column and spans that TableLayout uses to
                // place the view.
                this.mTableLayout.addView(photoView, cells.get(i));
            }

            this.mTableLayout.setOnTableSwapListener(new TableDragHelper.OnTableSwapListener() {
                @Override
                public void onTableSwap(View from, View to) {
                    // The two cells trade places; each keeps its photo, zoom and edits.
                    ViewGroup.LayoutParams params = from.getLayoutParams();
                    from.setLayoutParams(to.getLayoutParams());
                    to.setLayoutParams(params);
                }
            });
            // The dragging container from TableLayout goes into the screen, not the TableLayout
            // itself.
            this.addTableView(this.mTableLayout.getDraggingContainer());
        }

    }

    public void attachToParent(ViewGroup parent) {
        parent.removeAllViews();
        parent.addView(this.mTemplateView);
        // An empty container means this is the first attach; later attaches keep the grid and the
        // photo zoom.
        if (this.mTableContainer.getChildCount() == 0) {
            // The index is set before building so the strip highlight matches the grid, and
            // scrolling brings that icon into view.
            this.mTemplateAdapter.mCurrentIndex = this.mActivity.getPuzzleSharedPreference().getLastTemplateIndex(this.mPhotoCount);
            this.mLinearLayoutManager.scrollToPosition(this.mTemplateAdapter.mCurrentIndex);
            this.setupTableLayout(this.mTemplateAdapter.mCurrentIndex);
        }

    }

    /**
     * Maps each SelectImage to its PhotoView's supplementary matrix; holders without a PhotoView
     * are skipped, and holders with equal SelectImages share one entry, the last written.
     */
    public Object saveEditorState() {
        HashMap appearanceMap = new HashMap();
        Iterator iterator = this.mTableItems.iterator();

        while (iterator.hasNext()) {
            PhotoHolder holder = (PhotoHolder) iterator.next();
            PhotoView photoView = (PhotoView) holder.getPhotoView();
            if (photoView != null) {
                appearanceMap.put(holder.getSelectImage(), photoView.getAttacher().getSuppMatrix());
            }
        }

        return appearanceMap;
    }

    public void resumeEditorState(Object state) {
        if (state != null) {
            Map stateMap = (Map) state;
            // Restores only when the map has exactly one entry per holder; any difference in count
            // skips the restore entirely.
            if (this.mTableItems.size() == stateMap.size()) {
                Iterator iterator = this.mTableItems.iterator();

                while (iterator.hasNext()) {
                    PhotoHolder holder = (PhotoHolder) iterator.next();
                    PhotoView photoView = (PhotoView) holder.getPhotoView();
                    if (photoView != null) {
                        photoView.getAttacher().setSuppMatrix((Matrix) stateMap.get(holder.getSelectImage()));
                    }
                }
            }

        }
    }

    public Bitmap getSaveBitmap() {
        // Null until a grid has been built.
        return this.mTableLayout == null ? null : this.mTableLayout.getTableBitmap();
    }

    public TableLayout getTableLayout() {
        return this.mTableLayout;
    }

    public void handleImageResult(int type, SelectImage image, String imagePath) {
        // Only REQUEST_PICK_IMAGE replaces photos here; other types are ignored by this editor.
        if (type == PuzzleActivity.REQUEST_PICK_IMAGE) {
            Iterator iterator = this.mTableItems.iterator();

            while (iterator.hasNext()) {
                PhotoHolder holder = (PhotoHolder) iterator.next();
                if (holder.getSelectImage().equals(image)) {
                    holder.replaceImageAndReset(imagePath);
                }
            }
        }

    }

    public void onClick(View v) {
        // The new level is saved before it is shown and applied, so preferences always hold the
        // level now on screen.
        this.mTableStroke.nextLevel();
        this.mActivity.getPuzzleSharedPreference().setPuzzleStrokeLevel(this.mTableStroke.getLevel());
        this.setStrokeIconAndText();
    }

    /**
     * The templates for the photo count, as icons; choosing one lays the photos out again and
     * remembers it for this count.
     */
    static class TemplateAdapter extends ItemClickAdapter {
        final PuzzleTemplateController mController;
        /**
         * The photo count, used both to look up templates and as the key for the saved template
         * index.
         */
        final int mCount;
        /**
         * Strip position of the template now shown.
         */
        int mCurrentIndex;

        TemplateAdapter(PuzzleTemplateController controller, LayoutInflater inflater, int photoCount) {
            super(inflater, R.layout.item_puzzle_popup_share);
            mController = controller;
            mCount = photoCount;
        }

        @Override
        public int getItemCount() {
            return TableParser.getTemplateCount(mCount);
        }

        @Override
        protected void onItemClick(int position) {
            // Tapping the template already shown does nothing, so the grid is not rebuilt.
            if (position != mCurrentIndex) {
                mCurrentIndex = position;
                // The choice is saved before the grid is rebuilt.
                mController.mActivity.getPuzzleSharedPreference().setLastTemplateIndex(mCount, position);
                mController.setupTableLayout(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setSelected(position == mCurrentIndex);
            // Each icon path comes from the photo count and the strip position.
            ImageHelper.loadSkinThumbnail((ImageView) holder.itemView.findViewById(R.id.item_puzzle_popup_image),
                    TableParser.getIconPath(mCount, position));
        }
    }
}
