/*
 * Draws a switch as a rounded track and a circular thumb whose place, thumbPosition, runs from 0
 * (left) to 1 (right). The animator drives thumbPosition and redraws on every frame. The track
 * colour follows the checked state at once, while the thumb catches up.
 */
package com.prisario.gallery.view.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A two-state switch: a rounded track with a round thumb that slides to the right when checked.
 * setChecked slides the thumb; setCheckedImmediately puts it in place at once. Both report the
 * change to the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private static final int TRACK_ON = 0xFF2E9BF0;
    private static final int TRACK_OFF = 0xFFBDBDBD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float thumbPosition;
    private ValueAnimator animator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap toggles through CompoundButton; there is no button drawable,
        // because onDraw paints the whole control.
        setClickable(true);
        setButtonDrawable(null);
        animator = new ValueAnimator();
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The super constructor calls this before the animator exists.
        if (animator == null || getWindowToken() == null) {
            thumbPosition = checked ? 1f : 0f;
            invalidate();
            return;
        }
        animator.cancel();
        // Starts from the current thumbPosition, so a toggle in the middle of a slide reverses
        // from where the thumb is.
        animator.setFloatValues(thumbPosition, checked ? 1f : 0f);
        animator.start();
    }

    public void setCheckedImmediately(boolean checked) {
        // Cancelling first stops a running slide from moving the thumb after it has been placed.
        animator.cancel();
        super.setChecked(checked);
        thumbPosition = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp, which resolveSize adjusts to the parent's exact or maximum size.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The thumb centre moves from radius to width minus radius: at 96 by 56 it runs from 28 to
        // 68, with a thumb radius of 28 - 5.6 = 22.4.
        float cx = radius + thumbPosition * (getWidth() - height);
        canvas.drawCircle(cx, radius, radius - height / 10f, paint);
    }
}
