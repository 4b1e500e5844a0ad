package com.prisario.editor.view.photo;

import android.view.View;

import com.prisario.photoeditor.view.viewpager.BasePagerAdapter;

/**
 * One page of a PhotoPagerAdapter; kept and bound again for other positions.
 */
public class PhotoPageHolder extends BasePagerAdapter.PagerHolder {

    public PhotoPageHolder(View itemView) {
        super(itemView);
    }
}
