package com.lb.library.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

/**
 * Root view of a BaseDialog. A configuration change, such as a rotation, lets the dialog lay out its
 * window again.
 */
public class DialogContentLayout extends FrameLayout {
    private DialogRefreshable refreshable;

    public DialogContentLayout(Context context) {
        super(context);
    }

    public void setRefreshable(DialogRefreshable refreshable) {
        this.refreshable = refreshable;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (refreshable != null) {
            refreshable.refresh();
        }
    }
}
