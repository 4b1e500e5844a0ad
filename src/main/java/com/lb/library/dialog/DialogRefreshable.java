/*
 * DialogContentLayout calls refresh after a configuration change, so the dialog lays out again.
 */
package com.lb.library.dialog;

public interface DialogRefreshable {
    void refresh();
}
