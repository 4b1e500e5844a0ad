package com.prisario.editor.view.photo;

/**
 * Told of a confirmed single tap on a GestureImageView (not the first tap of a double tap).
 */
public interface PhotoTapListener {
    void onSingleTap();
}
