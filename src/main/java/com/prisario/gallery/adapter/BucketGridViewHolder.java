/*
 * Caches one bucket grid cell's views so they are looked up only once per cell.
 */
package com.prisario.gallery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.view.SquareLayout;

final class BucketGridViewHolder {
    SquareLayout layout;
    public ImageView image;
    ImageView markIcon;
    ImageView videoMarkIcon;
    TextView titleText;
    TextView extraText;
    ImageView selectIcon;
}
