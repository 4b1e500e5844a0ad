package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.R;

/**
 * The editor's undo, redo, save and cancel buttons. Undo, redo and save are enabled as the filter
 * stack allows; a click runs its runnable only while the button is enabled.
 */
public class ActionBar extends LinearLayout {

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateButtons(false, false);
    }

    public void setClickRunnable(int id, final Runnable r) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isEnabled()) {
                    r.run();
                }
            }
        });
    }

    /**
     * Saving is possible while there is an edit to undo.
     */
    public void updateButtons(boolean canUndo, boolean canRedo) {
        findViewById(R.id.undo_button).setEnabled(canUndo);
        findViewById(R.id.redo_button).setEnabled(canRedo);
        findViewById(R.id.save_button).setEnabled(canUndo);
    }

    public boolean canSave() {
        return findViewById(R.id.save_button).isEnabled();
    }

    public void doSaveOperation() {
        findViewById(R.id.save_button).performClick();
    }

    public void doBackOperation() {
        findViewById(R.id.cancel_button).performClick();
    }
}
