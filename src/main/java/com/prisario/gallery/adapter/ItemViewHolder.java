/*
 * Caches the four child views of one move-album row so they are looked up only once.
 */
package com.prisario.gallery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

    public ImageView imageView;
    public ImageView markView;
    public TextView nameView;
    public TextView sizeView;
}
