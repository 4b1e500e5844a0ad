/*
 * Caches one address grid cell's views, so findViewById runs only when a cell is inflated.
 */
package com.prisario.gallery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.view.OvalImageView;
import com.prisario.gallery.view.SquareLayout;

final class AddressGridViewHolder {
    SquareLayout layout;
    public OvalImageView image;
    ImageView markIcon;
    ImageView videoMarkIcon;
    TextView titleText;
    TextView extraText;
    TextView sizeText;
    ImageView selectIcon;
}
