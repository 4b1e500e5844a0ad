package com.prisario.gallery.view;

/**
 * Receives the pattern drawn on a LockPattern when the finger is lifted.
 */
public interface LockPatternListener {

    /**
     * A pattern of four or more cells, as the string of its cell indexes (0 to 8) in drawing order.
     */
    void onPatternComplete(String pattern);

    void onPatternTooShort(int length);
}
