/*
 * Receives the confirmation of a move or copy; isMove tells which one was offered.
 */
package com.prisario.gallery.dialog;

public interface MoveCallback {

    void onConfirm(boolean isMove);
}
