/*
 * Caches a section header's title and select icon.
 */
package com.prisario.gallery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder {
    public TextView title;
    public ImageView selectIcon;
}
