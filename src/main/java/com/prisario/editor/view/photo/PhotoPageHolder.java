package com.prisario.editor.view.photo;

import android.view.View;

/**
 * One page of a PhotoPagerAdapter; kept and bound again for other positions.
 */
public class PhotoPageHolder {
    public final View itemView;

    public PhotoPageHolder(View itemView) {
        this.itemView = itemView;
    }
}
