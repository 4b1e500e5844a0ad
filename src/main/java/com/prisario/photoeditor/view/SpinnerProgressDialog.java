package com.prisario.photoeditor.view;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.prisario.photoeditor.R;

/**
 * A spinner over the editor while photo work runs; as a dialog that cannot be cancelled, it keeps
 * the tools under it from taking touches until it is dismissed.
 */
public class SpinnerProgressDialog extends Dialog {

    private SpinnerProgressDialog(ViewGroup tools) {
        super(tools.getContext(), R.style.SpinnerProgressDialog);
        addContentView(new ProgressBar(tools.getContext()), new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setCancelable(false);
    }

    public static SpinnerProgressDialog show(ViewGroup tools) {
        SpinnerProgressDialog dialog = new SpinnerProgressDialog(tools);
        dialog.show();
        return dialog;
    }
}
