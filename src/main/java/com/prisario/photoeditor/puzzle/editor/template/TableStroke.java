/*
 * Keeps one stroke level, an index into three parallel arrays of dp widths, icons and labels. Each
 * getter reads the current level's entry, and getStrokeWidth turns the dp width into pixels for
 * the given context.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.R;

/**
 * The width of the white lines between a template's cells, in four levels: none, thin, medium and
 * wide.
 */
public class TableStroke {
    /**
     * Level i has width WIDTHS_DP[i], icon IMAGES[i] and label TEXTS[i], so the three arrays must
     * keep the same length and order.
     */
    private static final int[] WIDTHS_DP = {0, 2, 5, 10};
    private static final int[] IMAGES = {R.drawable.puzzle_stroke_none, R.drawable.puzzle_stroke_thin,
            R.drawable.puzzle_stroke_medium, R.drawable.puzzle_stroke_wide};
    private static final int[] TEXTS = {R.string.puzzle_stroke_none, R.string.puzzle_stroke_thin,
            R.string.puzzle_stroke_medium, R.string.puzzle_stroke_wide};
    private int mLevel;

    public int getLevel() {
        return mLevel;
    }

    /**
     * Not range-checked: a level outside 0 to 3 makes the getters throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setLevel(int level) {
        mLevel = level;
    }

    /**
     * After wide comes none again.
     */
    public void nextLevel() {
        // Wraps with the array length: level 3 gives (3 + 1) % 4 = 0.
        mLevel = (mLevel + 1) % WIDTHS_DP.length;
    }

    public int getLevelImageResource() {
        return IMAGES[mLevel];
    }

    public int getLevelTextResource() {
        return TEXTS[mLevel];
    }

    public int getStrokeWidth(Context context) {
        return DensityUtils.dp2px(context, WIDTHS_DP[mLevel]);
    }
}
