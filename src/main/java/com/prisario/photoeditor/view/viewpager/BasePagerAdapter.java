package com.prisario.photoeditor.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter whose pages are holders: pages that leave the pager are kept and bound again
 * to later positions.
 */
public abstract class BasePagerAdapter<T extends BasePagerAdapter.PagerHolder> extends PagerAdapter {
    private final List<T> mRecycledHolders = new ArrayList<>();

    protected abstract T onCreateHolder(ViewGroup container);

    protected abstract void onBindHolder(T holder, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T holder = mRecycledHolders.isEmpty() ? onCreateHolder(container) : mRecycledHolders.remove(mRecycledHolders.size() - 1);
        onBindHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        T holder = (T) object;
        container.removeView(holder.itemView);
        mRecycledHolders.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PagerHolder) object).itemView == view;
    }

    /**
     * Every page is bound again after notifyDataSetChanged, since the data may have changed under
     * it.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class PagerHolder {
        public final View itemView;

        public PagerHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
