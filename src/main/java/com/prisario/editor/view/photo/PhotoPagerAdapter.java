package com.prisario.editor.view.photo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over page holders: a removed page's holder is kept and bound again for the next
 * page, and every page is bound again after notifyDataSetChanged.
 */
public abstract class PhotoPagerAdapter extends PagerAdapter {
    private final ArrayList<PhotoPageHolder> spareHolders = new ArrayList<PhotoPageHolder>();

    public abstract PhotoPageHolder onCreateHolder(ViewGroup parent);

    public abstract void onBindHolder(PhotoPageHolder holder, int position);

    public abstract void onRemoveHolder(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoPageHolder holder = spareHolders.isEmpty() ? onCreateHolder(container)
                : spareHolders.remove(spareHolders.size() - 1);
        container.addView(holder.itemView);
        onBindHolder(holder, position);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoPageHolder holder = (PhotoPageHolder) object;
        container.removeView(holder.itemView);
        spareHolders.add(holder);
        onRemoveHolder(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PhotoPageHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
