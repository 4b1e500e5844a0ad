package com.prisario.photoeditor.view;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.prisario.photoeditor.R;

/**
 * A spinner over the editor while photo work runs; the tools under it are disabled until it is
 * dismissed.
 */
public class SpinnerProgressDialog extends Dialog {

    private final ViewGroup tools;

    private SpinnerProgressDialog(ViewGroup tools) {
        super(tools.getContext(), R.style.SpinnerProgressDialog);
        this.tools = tools;
        addContentView(new ProgressBar(tools.getContext()), new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setCancelable(false);
    }

    public static SpinnerProgressDialog show(ViewGroup tools) {
        SpinnerProgressDialog dialog = new SpinnerProgressDialog(tools);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        enableTools(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        enableTools(true);
    }

    private void enableTools(boolean enabled) {
        for (int i = 0; i < tools.getChildCount(); i++) {
            tools.getChildAt(i).setEnabled(enabled);
        }
    }
}
