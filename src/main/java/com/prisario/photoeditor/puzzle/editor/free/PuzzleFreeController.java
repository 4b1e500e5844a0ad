/*
 * Builds the free-form puzzle editor, where each photo becomes a PhotoSticker on a StickerView
 * drawn over a background skin, with a horizontal strip of skins to choose from. The constructor
 * inflates the views and the adapter once, and attachToParent creates the StickerView and stickers
 * only on the first attach, while the container is still empty. setupFreeLayout reads the
 * remembered skin path, marks it in FreeAdapter and loads it, then places one sticker per table
 * item at positions parsed from the XML for that item count. saveEditorState and resumeEditorState
 * carry each sticker's matrix keyed by its SelectImage. loadSkin writes the skin path to
 * preferences only after the image has loaded.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.editor.IPuzzleEditorController;
import com.prisario.photoeditor.puzzle.editor.PhotoHolder;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.recycler.ItemClickAdapter;
import com.prisario.photoeditor.puzzle.recycler.LinearDivider;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.transformation.ImageHelper;
import com.prisario.photoeditor.view.sticker.PhotoSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.image.ImageTarget;
import com.lb.library.image.OnLoadedListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PuzzleFreeController implements IPuzzleEditorController {
    PuzzleActivity mActivity;
    private View mFreeRootView;
    private ViewGroup mFreeContainer;
    /**
     * Holds PhotoHolder objects, cast on each use; its order is the order in which sticker
     * positions are handed out.
     */
    final List mTableItems;
    /**
     * Null until setupFreeLayout runs; loadSkin and getSaveBitmap check for that.
     */
    StickerView mStickerView;
    FreeAdapter mFreeAdapter;

    public PuzzleFreeController(PuzzleActivity activity, List tableItems) {
        this.mActivity = activity;
        this.mTableItems = tableItems;
        // Inflated without a parent; it is put into the screen later by attachToParent.
        this.mFreeRootView = activity.getLayoutInflater().inflate(R.layout.layout_puzzle_editor_free, null);
        this.mFreeContainer = (ViewGroup) this.mFreeRootView.findViewById(R.id.puzzle_free_container);
        RecyclerView rv = (RecyclerView) this.mFreeRootView.findViewById(R.id.puzzle_free_recycler);
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.puzzle_spacing);
        rv.addItemDecoration(new LinearDivider(Color.WHITE, padding, 0));
        // The vertical padding is half the horizontal padding, so each item gets a half gap above
        // and below.
        rv.setPadding(padding, padding / 2, padding, padding / 2);
        this.mFreeAdapter = new FreeAdapter(this, activity.getLayoutInflater());
        rv.setAdapter(this.mFreeAdapter);
    }

    private void setupFreeLayout() {
        this.mStickerView = StickerView.getDefault(this.mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Clearing first keeps the container holding only this StickerView.
        this.mFreeContainer.removeAllViews();
        this.mFreeContainer.addView(this.mStickerView, params);
        String path = this.mActivity.getPuzzleSharedPreference().getFreeSkinPath();
        // A null path means no skin has been saved yet, so the first FreeParser skin is used.
        if (path == null) {
            path = this.getDefaultSkinPath();
        }

        // The strip is marked right away rather than waiting for the skin load to finish.
        this.mFreeAdapter.setCurrentPath(path);
        this.loadSkin(path);
        // The sticker XML is chosen by the number of table items, and the parsed list must hold at
        // least one entry per item, since entry i positions item i.
        String xmlPath = FreeParser.getXmlPath(this.mTableItems.size());
        List<StickerParams> stickerParamList = FreeParser.parseXml(this.mActivity, xmlPath);

        for (int i = 0; i < this.mTableItems.size(); ++i) {
            PhotoHolder holder = (PhotoHolder) this.mTableItems.get(i);
            PhotoSticker sticker = new PhotoSticker();
            this.mStickerView.addSticker(sticker, stickerParamList.get(i));
            // Each holder is bound to its new sticker first and only then asked to load its image.
            holder.setSticker(this.mActivity, sticker);
            holder.loadImage();
        }

    }

    public void attachToParent(ViewGroup parent) {
        parent.removeAllViews();
        parent.addView(this.mFreeRootView);
        // An empty container means this is the first attach; later attaches reuse the existing
        // stickers and keep their moves and zoom.
        if (this.mFreeContainer.getChildCount() == 0) {
            // Position 1 is the first FreeParser skin (position 0 is the user's own picture);
            // setupFreeLayout then sets the real index through setCurrentPath.
            this.mFreeAdapter.mCurrentIndex = 1;
            this.setupFreeLayout();
        }

    }

    /**
     * Produces a map from SelectImage to sticker matrix; holders without a sticker are left out,
     * and holders with equal SelectImages share one entry, the last written.
     */
    public Object saveEditorState() {
        HashMap appearanceMap = new HashMap();
        Iterator iterator = this.mTableItems.iterator();

        while (iterator.hasNext()) {
            PhotoHolder holder = (PhotoHolder) iterator.next();
            PhotoSticker photoSticker = holder.getPhotoSticker();
            if (photoSticker != null) {
                appearanceMap.put(holder.getSelectImage(), photoSticker.getMatrix());
            }
        }

        return appearanceMap;
    }

    public void resumeEditorState(Object state) {
        // Runs later on the StickerView's queue; mStickerView must already exist, so
        // attachToParent has to have run, and state must be a map made by saveEditorState.
        this.mStickerView.post(new Runnable() {
            @Override
            public void run() {
                Map stateMap = (Map) state;
                for (Object item : mTableItems) {
                    PhotoHolder holder = (PhotoHolder) item;
                    Matrix matrix = (Matrix) stateMap.get(holder.getSelectImage());
                    if (holder.getPhotoSticker() != null && matrix != null) {
                        // The saved values are copied into the sticker's own matrix with set
                        // rather than replacing the matrix object.
                        holder.getPhotoSticker().getMatrix().set(matrix);
                    }
                }
                // Redraws so the restored matrices take effect on screen.
                mStickerView.invalidate();
            }
        });
    }

    final String getDefaultSkinPath() {
        // Skin 0 of FreeParser, which setCurrentPath maps to strip position 1.
        return FreeParser.getIconPath(0);
    }

    final void loadSkin(String skinPath) {
        // Before the first setupFreeLayout there is no StickerView, so the call does nothing and
        // nothing is saved.
        if (this.mStickerView != null) {
            ImageHelper.loadSkin(this.mStickerView, skinPath, new OnLoadedListener() {
                @Override
                public void onLoaded(ImageTarget target, Bitmap result) {
                    // Only a skin that loaded is remembered for the next free layout.
                    if (result != null) {
                        mActivity.getPuzzleSharedPreference().setFreeSkinPath(skinPath);
                    }
                }
            });
        }

    }

    public Bitmap getSaveBitmap() {
        // Null until the free layout has been set up.
        return this.mStickerView == null ? null : this.mStickerView.getStickerBitmap();
    }

    public void handleImageResult(int type, SelectImage image, String imagePath) {
        // REQUEST_PICK_SKIN changes the skin. Every other type replaces the photo of each holder whose
        // SelectImage matches.
        if (type == PuzzleActivity.REQUEST_PICK_SKIN) {
            this.loadSkin(imagePath);
            this.mFreeAdapter.setCurrentPath(imagePath);
        } else {
            Iterator iterator = this.mTableItems.iterator();

            while (iterator.hasNext()) {
                PhotoHolder holder = (PhotoHolder) iterator.next();
                // Every holder with an equal SelectImage gets the new image, not just the first
                // match.
                if (holder.getSelectImage().equals(image)) {
                    holder.replaceImageAndReset(imagePath);
                }
            }
        }

    }

    /**
     * The skins: first the user's own picture (picked from the gallery), then the skins of
     * FreeParser. Choosing one shows it behind the stickers.
     */
    static class FreeAdapter extends ItemClickAdapter {
        final PuzzleFreeController mController;
        /**
         * Strip position that is highlighted: 0 for the user's own picture, i + 1 for FreeParser
         * skin i.
         */
        int mCurrentIndex;

        FreeAdapter(PuzzleFreeController controller, LayoutInflater inflater) {
            super(inflater, R.layout.item_puzzle_popup_share);
            mController = controller;
        }

        /**
         * Selects the skin of path, or the user's own picture for any other path.
         */
        void setCurrentPath(String path) {
            // The loop does not stop at a match, so if several skins had the same path the last
            // one would win. Example: getIconPath(2) gives index 3.
            mCurrentIndex = 0;
            for (int i = 0; i < FreeParser.SKIN_COUNT; i++) {
                if (FreeParser.getIconPath(i).equals(path)) {
                    mCurrentIndex = i + 1;
                }
            }
            // Rebinds every item so both the old and the new highlight are redrawn.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One more than the skin count, for the user-picture slot at position 0.
            return FreeParser.SKIN_COUNT + 1;
        }

        @Override
        protected void onItemClick(int position) {
            if (position == 0) {
                // Only asks the activity for a picture; the highlight stays where it was until
                // setCurrentPath is called.
                mController.mActivity.querySkinImage();
            } else {
                // Position minus one maps the strip slot back to the FreeParser skin index.
                mController.loadSkin(FreeParser.getIconPath(position - 1));
                mCurrentIndex = position;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The selected state draws the highlight on the current slot and clears it on every
            // other slot.
            holder.itemView.setSelected(position == mCurrentIndex);
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.item_puzzle_popup_image);
            if (position == 0) {
                ImageHelper.loadDrawable(imageView, R.drawable.puzzle_user_defined);
            } else {
                ImageHelper.loadSkinThumbnail(imageView, FreeParser.getIconPath(position - 1));
            }
        }
    }
}
