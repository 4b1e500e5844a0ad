/*
 * A FrameLayout that derives one side from the other using a ratio read from XML attributes. By
 * default it takes the width and forces height = width × ratio, so the default ratio of 1 gives a
 * square.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.R;

public class SquareFrameLayout extends FrameLayout
{
	public static int REFERENCE_WIDTH = 0;
	public static int REFERENCE_HEIGHT = 1;
	private float ratio;
	private int reference;

	public SquareFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		reference = REFERENCE_WIDTH;
		ratio = 1f;
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout);
			ratio = a.getFloat(R.styleable.SquareFrameLayout_square_ratio, 1f);
			reference = a.getInt(R.styleable.SquareFrameLayout_square_reference, REFERENCE_WIDTH);
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Any reference value other than the two constants skips both branches and measures like a
		// plain FrameLayout.
		if (reference == REFERENCE_WIDTH)
		{
			// The height spec is forced to EXACTLY whatever the incoming mode. For example, width
			// 400 with ratio 0.75 gives height 300, with the float product truncated toward zero.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec)
					* ratio), MeasureSpec.EXACTLY);
		} else if (reference == REFERENCE_HEIGHT)
		{
			// The inverse case: height 300 with ratio 0.75 gives width 400.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec)
					/ ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
