package com.prisario.editor.view.photo;

import android.view.ViewGroup;

import com.prisario.photoeditor.view.viewpager.BasePagerAdapter;

/**
 * Pager adapter over page holders (kept and bound again for later pages) that also tells when a
 * page leaves the pager.
 */
public abstract class PhotoPagerAdapter extends BasePagerAdapter<PhotoPageHolder> {

    public abstract void onRemoveHolder(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        onRemoveHolder(position);
    }
}
