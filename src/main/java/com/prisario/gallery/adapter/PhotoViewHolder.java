/*
 * Caches one photo cell's thumbnail, type mark and select icon.
 */
package com.prisario.gallery.adapter;

import android.widget.ImageView;

final class PhotoViewHolder {
    public ImageView image;
    public ImageView markIcon;
    public ImageView selectIcon;
}
