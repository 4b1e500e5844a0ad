/*
 * Keeps an ordered list of stickers, drawn first to last over an optional skin, and each sticker's
 * StickerParams for its first placement. Once the view has a width, addSticker and onSizeChanged
 * size each sticker as a square and place it from its params. onDraw paints the skin and the
 * stickers, then the selected sticker's outline and three corner icons. ACTION_DOWN picks a mode
 * from the handles or a hit test and saves the sticker's matrix and centre. ACTION_MOVE rebuilds
 * the matrix from that saved state once the finger passes the touch slop, and an ACTION_UP without
 * movement deletes or clicks. getStickerBitmap renders the same drawing into a bitmap after
 * clearing the selection.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.puzzle.editor.free.StickerParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stickers on a skin. A touched sticker is selected and can be dragged; the selected one is
 * framed, with handles to delete it (left-top), rotate it (right-top) and scale it
 * (right-bottom). A tap on a sticker clicks it.
 */
public class StickerView extends View {
    /**
     * The mode chosen on ACTION_DOWN decides what the following moves and the final up do.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_DELETE = 2;
    private static final int MODE_ROTATE = 3;
    private static final int MODE_SCALE = 4;
    /**
     * List order is drawing order: the last sticker is drawn on top and is hit-tested first.
     */
    private final List<Sticker> mStickers = new ArrayList<>();
    private final Map<Sticker, StickerParams> mParams = new HashMap<>();
    private final Drawable mDeleteIcon;
    private final Drawable mRotateIcon;
    private final Drawable mScaleIcon;
    private final Paint mBorderPaint = new Paint();
    private final int mTouchSlop;
    /**
     * The matrix at ACTION_DOWN. Each move rebuilds from it, so a gesture is one total change from
     * the start and not a sum of steps.
     */
    private final Matrix mDownMatrix = new Matrix();
    private PointF mDownCenter;
    private Drawable mSkinDrawable;
    private Sticker mCurrentSticker;
    private float mDownX;
    private float mDownY;
    private int mMode;
    private boolean mMoved;

    public StickerView(Context context) {
        super(context);
        mDeleteIcon = context.getResources().getDrawable(R.drawable.puzzle_sticker_close);
        mRotateIcon = context.getResources().getDrawable(R.drawable.puzzle_sticker_rotate);
        mScaleIcon = context.getResources().getDrawable(R.drawable.puzzle_sticker_scale);
        mBorderPaint.setColor(0xffffffff);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static StickerView getDefault(Context context) {
        return new StickerView(context);
    }

    /**
     * The sticker is placed by its params once the view has a size.
     */
    public void addSticker(PhotoSticker sticker, StickerParams params) {
        // The back-reference lets invalidateSelf redraw this view.
        sticker.mStickerView = this;
        mStickers.add(sticker);
        mParams.put(sticker, params);
        // Before layout the width is 0; onSizeChanged places the sticker later.
        if (getWidth() > 0) {
            place(sticker);
        }
        invalidate();
    }

    /**
     * Example: size 0.5, x 0.25 and y 0.5 on a 600x800 view give a 300 pixel square centred at
     * (150, 400).
     */
    private void place(Sticker sticker) {
        StickerParams params = mParams.get(sticker);
        // The side is the params' fraction of the shorter view side, rounded to whole pixels.
        int side = Math.round(params.size * Math.min(getWidth(), getHeight()));
        sticker.mWidth = side;
        sticker.mHeight = side;
        // A matrix resumed before the first layout is kept.
        if (sticker.getMatrix().isIdentity()) {
            // Rotates about the box centre, then moves that centre to the params' fractions of the
            // view size.
            sticker.getMatrix().setRotate(params.degrees, side / 2f, side / 2f);
            sticker.getMatrix().postTranslate(params.x * getWidth() - side / 2f, params.y * getHeight() - side / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Sticker sticker : mStickers) {
            // A width of 0 marks a sticker not yet placed. Placed stickers keep their size and
            // matrix when the view is resized.
            if (sticker.mWidth == 0) {
                place(sticker);
            }
        }
    }

    public void setSkinDrawable(Drawable drawable) {
        mSkinDrawable = drawable;
        invalidate();
    }

    /**
     * The collage as shown, without the selection frame and handles.
     */
    public Bitmap getStickerBitmap() {
        // The selection stays cleared afterwards, so the next touch has to select a sticker again.
        mCurrentSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSkinDrawable != null) {
            mSkinDrawable.setBounds(0, 0, getWidth(), getHeight());
            mSkinDrawable.draw(canvas);
        }
        for (Sticker sticker : mStickers) {
            sticker.draw(canvas);
        }
        if (mCurrentSticker != null) {
            float[] c = mCurrentSticker.getMappedCorners();
            // Joins each corner to the next, and %8 wraps left-bottom back to left-top.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mBorderPaint);
            }
            drawIcon(canvas, mDeleteIcon, c[0], c[1]);
            drawIcon(canvas, mRotateIcon, c[2], c[3]);
            drawIcon(canvas, mScaleIcon, c[4], c[5]);
        }
    }

    private static void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        // Centres the icon on the corner, using half its intrinsic width for both directions.
        int half = icon.getIntrinsicWidth() / 2;
        icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        icon.draw(canvas);
    }

    private boolean isNear(float x, float y, float pointX, float pointY) {
        // All three handles use the delete icon's full width as their touch radius.
        return Math.hypot(x - pointX, y - pointY) <= mDeleteIcon.getIntrinsicWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mMode = MODE_NONE;
                if (mCurrentSticker != null) {
                    float[] c = mCurrentSticker.getMappedCorners();
                    // When corners lie close together, delete is checked first, then rotate, then
                    // scale.
                    mMode = isNear(x, y, c[0], c[1]) ? MODE_DELETE : isNear(x, y, c[2], c[3]) ? MODE_ROTATE
                            : isNear(x, y, c[4], c[5]) ? MODE_SCALE : MODE_NONE;
                }
                if (mMode == MODE_NONE) {
                    // The topmost sticker under the finger is selected and brought to the front.
                    mCurrentSticker = null;
                    // Searches from the top of the drawing order and stops at the first hit.
                    // Moving the hit to the end raises it above the others.
                    for (int i = mStickers.size() - 1; i >= 0 && mCurrentSticker == null; i--) {
                        if (mStickers.get(i).contains(x, y)) {
                            mCurrentSticker = mStickers.remove(i);
                            mStickers.add(mCurrentSticker);
                            mMode = MODE_DRAG;
                        }
                    }
                }
                if (mCurrentSticker != null) {
                    // Saves the starting state that every ACTION_MOVE of this gesture is measured
                    // from.
                    mDownMatrix.set(mCurrentSticker.getMatrix());
                    mDownCenter = mCurrentSticker.getMappedCenterPoint();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // mMoved stays set once the slop is passed, so the sticker keeps following a
                // finger that returns near its start, and the tap action on ACTION_UP is skipped.
                if (mCurrentSticker != null && (mMoved || Math.hypot(x - mDownX, y - mDownY) > mTouchSlop)) {
                    mMoved = true;
                    Matrix matrix = mCurrentSticker.getMatrix();
                    // Starts from the saved matrix so that only this move's total change is
                    // applied.
                    matrix.set(mDownMatrix);
                    float cx = mDownCenter.x;
                    float cy = mDownCenter.y;
                    if (mMode == MODE_DRAG) {
                        matrix.postTranslate(x - mDownX, y - mDownY);
                    } else if (mMode == MODE_SCALE) {
                        // The ratio of the finger's current distance from the centre to its
                        // distance at ACTION_DOWN. Example: from 100 px to 150 px gives 1.5.
                        float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(mDownX - cx, mDownY - cy));
                        matrix.postScale(scale, scale, cx, cy);
                    } else if (mMode == MODE_ROTATE) {
                        // The change in the finger's angle around the saved centre since
                        // ACTION_DOWN, in degrees.
                        double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mDownY - cy, mDownX - cx));
                        matrix.postRotate((float) degrees, cx, cy);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                Sticker sticker = mCurrentSticker;
                // Acts only on a tap, meaning no movement past the slop since ACTION_DOWN.
                if (sticker != null && !mMoved) {
                    Sticker.OnStickerOperationListener listener = sticker.getOnStickerOperationListener();
                    if (mMode == MODE_DELETE) {
                        // Removes the sticker from the list and the params map, then tells its
                        // listener.
                        mStickers.remove(sticker);
                        mParams.remove(sticker);
                        mCurrentSticker = null;
                        invalidate();
                        if (listener != null) {
                            listener.onStickerDeleted();
                        }
                    } else if (mMode == MODE_DRAG && listener != null) {
                        listener.onStickerClicked();
                    }
                }
                break;
        }
        return true;
    }
}
