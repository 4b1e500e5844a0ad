package com.prisario.editor.view.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose photo is dragged, pinched and double-tapped through its GestureController.
 */
public class GestureImageView extends ImageView {
    private final GestureController controller;
    final ViewClipper clipper = new ViewClipper(this);

    public GestureImageView(Context context) {
        super(context);
        controller = new GestureController(this);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public GestureController getController() {
        return controller;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the controller exists.
        if (controller != null) {
            controller.setImageSize(drawable == null ? 0 : drawable.getIntrinsicWidth(),
                    drawable == null ? 0 : drawable.getIntrinsicHeight());
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        controller.setViewSize(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.onTouch(event);
    }

    /**
     * ViewPager asks this before it takes a drag: a zoomed photo is dragged until its edge, then
     * the next drag turns the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return controller.canScrollHorizontally(direction);
    }

    @Override
    public void draw(Canvas canvas) {
        clipper.applyClip(canvas);
        super.draw(canvas);
        clipper.restoreClip(canvas);
    }
}
