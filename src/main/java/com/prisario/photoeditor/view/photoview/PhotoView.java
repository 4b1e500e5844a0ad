package com.prisario.photoeditor.view.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed by pinching and moved by dragging. The scale type
 * places the picture; the attacher's supp matrix holds the user's zoom and move on top of it.
 * A selected view is framed.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher mAttacher;
    private final Paint mFramePaint = new Paint();

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
        super.setScaleType(ScaleType.MATRIX);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xff2196f3);
        mFramePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    public void setCheckBounds(boolean checkBounds) {
        mAttacher.setCheckBounds(checkBounds);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Null only while ImageView's constructor applies an XML scale type.
        if (mAttacher != null) {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mAttacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mAttacher.onTouch(this, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFramePaint);
        }
    }
}
