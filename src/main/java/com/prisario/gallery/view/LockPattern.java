/*
 * The pattern lives in one StringBuilder of cell digits, which onTouchEvent fills and onDraw
 * reads. Cell positions come from the largest square inside the padding, split three by three. A
 * drag adds each cell whose dot the finger reaches, once only; cells the line passes over without
 * a touch are not filled in.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 pattern lock. The finger joins cells; on lifting it, a pattern of four or more cells goes
 * to onPatternComplete as the string of its cell indexes (row by row, 0 to 8), a shorter one to
 * onPatternTooShort. The drawn pattern stays until clearPattern; showError draws it in red.
 */
public class LockPattern extends View {
    private static final int COLOR_CELL = 0xFF9E9E9E;
    private static final int COLOR_PATH = 0xFF2E9BF0;
    private static final int COLOR_ERROR = 0xFFE53935;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Digits '0' to '8' in the order they were joined, each at most once.
     */
    private final StringBuilder pattern = new StringBuilder();
    private LockPatternListener listener;
    private boolean inputEnabled = true;
    private boolean error;
    /**
     * True from a down event until the finger lifts; while it is true, a line is drawn to the
     * finger.
     */
    private boolean drawing;
    private float fingerX, fingerY;

    public LockPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(LockPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.setLength(0);
        error = false;
        drawing = false;
        invalidate();
    }

    public void showError() {
        error = true;
        invalidate();
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    private float cellSize() {
        // The side of one cell: a 300 by 360 view with no padding gives 100 px cells, so cell 5
        // (row 1, column 2) has its centre at (250, 150).
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int cell) {
        return getPaddingLeft() + (cell % 3 + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return getPaddingTop() + (cell / 3 + 0.5f) * cellSize();
    }

    /** The cell whose dot the point falls on (within a third of a cell of its centre), or -1. */
    private int cellAt(float x, float y) {
        float reach = cellSize() / 3f;
        for (int cell = 0; cell < 9; cell++) {
            if (Math.abs(x - centerX(cell)) < reach && Math.abs(y - centerY(cell)) < reach) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled turns down the whole touch stream.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes the previous pattern and any error colour.
                clearPattern();
                drawing = true;
                // falls through: the cell under the finger starts the pattern
            case MotionEvent.ACTION_MOVE:
                int cell = cellAt(fingerX, fingerY);
                // indexOf keeps each cell to one entry, so passing back over a joined cell adds
                // nothing.
                if (drawing && cell >= 0 && pattern.indexOf(String.valueOf(cell)) < 0) {
                    pattern.append(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // The pattern stays drawn after the lift. A lift with no cell reports nothing, and
                // three cells, for example, call onPatternTooShort(3).
                if (listener != null && pattern.length() > 0) {
                    if (pattern.length() < 4) {
                        listener.onPatternTooShort(pattern.length());
                    } else {
                        listener.onPatternComplete(pattern.toString());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 240 dp (480 px at density 2). The height resolves against the measured width, so
        // the view comes out square unless the parent fixes the height.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        paint.setStrokeWidth(size / 12f);
        paint.setColor(error ? COLOR_ERROR : COLOR_PATH);
        // Lines are drawn before the dots, so the dots sit on top; subtracting '0' turns each
        // digit back into its cell number.
        for (int i = 1; i < pattern.length(); i++) {
            int from = pattern.charAt(i - 1) - '0';
            int to = pattern.charAt(i) - '0';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        if (drawing && pattern.length() > 0) {
            int last = pattern.charAt(pattern.length() - 1) - '0';
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        for (int cell = 0; cell < 9; cell++) {
            boolean used = pattern.indexOf(String.valueOf(cell)) >= 0;
            paint.setColor(used ? (error ? COLOR_ERROR : COLOR_PATH) : COLOR_CELL);
            // Joined dots are drawn larger (radius a sixth of a cell) than the others (a tenth).
            canvas.drawCircle(centerX(cell), centerY(cell), size / (used ? 6f : 10f), paint);
        }
    }
}
