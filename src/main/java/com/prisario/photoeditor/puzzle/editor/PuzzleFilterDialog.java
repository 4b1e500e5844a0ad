/*
 * Shows a full-width popup at the bottom of the screen for one PhotoHolder, with replace, flip,
 * rotate and hide buttons and a horizontal list of filters. Button and filter actions call back
 * into the holder, which reloads its image, or into PuzzleActivity for replacing a photo. A touch
 * interceptor catches taps on two square areas at the top corners of the screen, outside the
 * popup: it dismisses the popup and starts a save or a back press, so those toolbar actions still
 * work while the popup is open. Dismissing the popup in any way clears the table selection through
 * the holder.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.glfilter.base.MagicFilterFactory;
import com.prisario.photoeditor.puzzle.recycler.ItemClickAdapter;
import com.prisario.photoeditor.puzzle.recycler.LinearDivider;
import com.lb.library.DensityUtils;

public class PuzzleFilterDialog implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener {
    PhotoHolder mTableItemHolder;
    /**
     * Computed once in the constructor; FilterAdapter reads it to decide whether the filter list
     * shows any items.
     */
    boolean isSupported;
    FilterAdapter mFilterAdapter;
    // should not dismiss the window when clicking the rect area
    private RectF mInterceptSaveRect = new RectF(), mInterceptBackRect = new RectF();
    private PopupWindow mPopupWindow;
    private View mRootView;
    // should not dismiss the window while clicking this intercept rect
    private boolean mInterceptBack, mInterceptSave;

    public PuzzleFilterDialog(PhotoHolder holder) {
        isSupported = isSupported(holder.getContext());
        mTableItemHolder = holder;

        Context context = mTableItemHolder.getContext();
        mPopupWindow = new PopupWindow(context);
        // With a focusable and outside-touchable popup, a touch outside it dismisses it unless
        // onTouch consumes that touch.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.puzzle_popup));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // setInterceptRect reads this height back through getHeight to locate the screen's top
        // edge in popup coordinates.
        mPopupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.puzzle_popup_menu_height));
        final LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.popup_photo_menu, null);
        mPopupWindow.setAnimationStyle(R.style.PuzzlePopupAnimation);
        mPopupWindow.setContentView(mRootView);
        mPopupWindow.setOnDismissListener(this);
        // Every touch reaches onTouch before the popup handles it.
        mPopupWindow.setTouchInterceptor(this);
        mRootView.findViewById(R.id.puzzle_replace).setOnClickListener(this);
        mRootView.findViewById(R.id.puzzle_flip_horizontal).setOnClickListener(this);
        mRootView.findViewById(R.id.puzzle_flip_vertical).setOnClickListener(this);
        mRootView.findViewById(R.id.puzzle_rotate).setOnClickListener(this);
        mRootView.findViewById(R.id.puzzle_hide).setOnClickListener(this);

        RecyclerView popupMenuRecycler = (RecyclerView) mRootView.findViewById(R.id.puzzle_popup_menu_recycler);
        popupMenuRecycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        popupMenuRecycler.setLayoutManager(manager);
        int spacing = context.getResources().getDimensionPixelOffset(R.dimen.puzzle_spacing);
        popupMenuRecycler.addItemDecoration(new LinearDivider(Color.WHITE, spacing, 0));

        // Vertical padding is half the horizontal padding, which is the same spacing used by the
        // divider.
        popupMenuRecycler.setPadding(spacing, spacing / 2, spacing, spacing / 2);
        mFilterAdapter = new FilterAdapter(inflater);
        popupMenuRecycler.setAdapter(mFilterAdapter);

        // Adapter positions are filter types, so the holder's current type is highlighted when the
        // popup opens.
        mFilterAdapter.setCurrentIndex(mTableItemHolder.getFilterType());
    }

    private boolean isSupported(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // If this check fails, getItemCount returns 0 and no filters are offered.
        return configurationInfo.reqGlEsVersion >= 0x2000;
    }

    /**
     * Maps two square areas at the top corners of the screen into popup-local coordinates: the
     * right one for save and the left one for back. The popup sits at the bottom with height h, so
     * screen y 0 falls at h minus the screen height. For example, on a 1920-pixel-high screen with
     * a 600-pixel popup, displayTop is -1320, and each square covers y from -1320 to -1320 plus
     * 56dp.
     */
    private void setInterceptRect(Context context) {
        final int spacing = DensityUtils.dp2px(context, 56);
        final int h = mPopupWindow.getHeight();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        final int displayWidth = metrics.widthPixels;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Negative whenever the popup is shorter than the screen, which places the rectangles
        // above the popup's own area.
        final int displayTop = h - displayMetrics.heightPixels;
        mInterceptSaveRect.set(displayWidth - spacing, displayTop, displayWidth, spacing + displayTop);
        mInterceptBackRect.set(0, displayTop, spacing, spacing + displayTop);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.puzzle_replace) {
            ((PuzzleActivity) mTableItemHolder.getContext()).queryReplaceImage(mTableItemHolder.getSelectImage());
        } else if (v.getId() == R.id.puzzle_flip_horizontal) {
            mTableItemHolder.flipHorizontal();
        } else if (v.getId() == R.id.puzzle_flip_vertical) {
            mTableItemHolder.flipVertical();
        } else if (v.getId() == R.id.puzzle_rotate) {
            mTableItemHolder.rotateDegrees();
        } else if (v.getId() == R.id.puzzle_hide) { // hide popup
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        mTableItemHolder.clearSelectView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The rectangles are empty until the first ACTION_DOWN computes them, so display
            // metrics are read only once per dialog.
            if (mInterceptSaveRect.isEmpty()) {
                setInterceptRect(mTableItemHolder.getContext());
            }
            // Hits are recorded on ACTION_DOWN and acted on at ACTION_UP, so a press has to start
            // inside a corner area to trigger anything.
            mInterceptSave = mInterceptSaveRect.contains(event.getX(), event.getY());
            mInterceptBack = mInterceptBackRect.contains(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The popup is dismissed first, which also clears the selection through onDismiss, and
            // then the activity action runs.
            if (mInterceptSave) { // if start saving, intercept the dismiss
                mPopupWindow.dismiss();
                ((PuzzleActivity) mTableItemHolder.getContext()).doSaveOperation();

            } else if (mInterceptBack) {
                mPopupWindow.dismiss();
                ((PuzzleActivity) mTableItemHolder.getContext()).onBackPressed();
            }
        }
        // Returning true consumes the touch, so the default outside-touch dismissal does not also
        // run for the corner areas. Touches anywhere else return false and keep normal popup
        // behaviour.
        return mInterceptBack || mInterceptSave;
    }

    public void show(View anchor) {
        // The anchor only supplies the window to attach to; the popup is placed at the bottom of
        // it with zero offsets.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The filters by type, the list position: each shows its sample and name, and choosing one
     * applies it to the photo. Without OpenGL ES 2.0 the list is empty.
     */
    class FilterAdapter extends ItemClickAdapter {
        /**
         * Thumbnails and names are indexed by adapter position, which is also the filter type
         * passed to setFilterType.
         */
        private final int[] mThumbs = {R.drawable.filter_thumb_original, R.drawable.filter_thumb_inkwell,
                R.drawable.filter_thumb_warm, R.drawable.filter_thumb_cool, R.drawable.filter_thumb_antique};
        private final int[] mNames = {R.string.puzzle_filter_original, R.string.puzzle_filter_inkwell,
                R.string.puzzle_filter_warm, R.string.puzzle_filter_cool, R.string.puzzle_filter_antique};
        private int mCurrentIndex;

        FilterAdapter(LayoutInflater inflater) {
            super(inflater, R.layout.item_puzzle_popup_share);
        }

        void setCurrentIndex(int index) {
            mCurrentIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The item count comes from MagicFilterFactory, not from the length of the thumbnail
            // and name arrays.
            return isSupported ? MagicFilterFactory.FILTER_COUNT : 0;
        }

        @Override
        protected void onItemClick(int position) {
            // Tapping the filter that is already selected does nothing, so the image is not
            // reloaded.
            if (position != mCurrentIndex) {
                mTableItemHolder.setFilterType(position);
                setCurrentIndex(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The selected state drives the highlighting of the item whose position matches the
            // current filter type.
            holder.itemView.setSelected(position == mCurrentIndex);
            ((ImageView) holder.itemView.findViewById(R.id.item_puzzle_popup_image)).setImageResource(mThumbs[position]);
            ((TextView) holder.itemView.findViewById(R.id.item_puzzle_popup_name)).setText(mNames[position]);
        }
    }
}
