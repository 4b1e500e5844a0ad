/*
 * Receives the chosen title-menu index: 0 time, 1 album, 2 address, 4 privacy.
 */
package com.prisario.gallery.popup;

public interface TitleMenuItemListener {
    void onItemSelected(int position);
}
