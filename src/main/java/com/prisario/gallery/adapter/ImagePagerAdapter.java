/*
 * Supplies a ViewPager with one zoomable image page per media item in the list. Each new holder
 * gets its gesture controller tied to the pager. On binding, the controller is reset, the
 * thumbnail is loaded and a tap listener is attached. The bound view is then recorded in pageViews
 * under its position, so callers can fetch it through getPageView, and the entry is dropped when
 * that position's holder is removed.
 */
package com.prisario.gallery.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.prisario.editor.view.photo.GestureImageView;
import com.prisario.editor.view.photo.PhotoPageHolder;
import com.prisario.editor.view.photo.PhotoPagerAdapter;
import com.prisario.gallery.core.helper.ThumbnailHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImagePagerAdapter extends PhotoPagerAdapter {
    Context context;
    private final ArrayList items;
    HashMap pageViews = new HashMap();
    boolean pendingHide;
    Handler handler = new Handler();
    Runnable hideTask = new DelayedHideTask(this);

    private final ViewPager viewPager;

    public ImagePagerAdapter(Context context, ViewPager viewPager, ArrayList items) {
        this.viewPager = viewPager;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PhotoPageHolder onCreateHolder(ViewGroup parent) {
        PagerItemHolder holder = new PagerItemHolder(parent);
        holder.imageView.getController().attachViewPager(viewPager);
        return holder;
    }

    @Override
    public void onRemoveHolder(int position) {
        pageViews.remove(position);
    }

    @Override
    public void onBindHolder(PhotoPageHolder holder, int position) {
        PagerItemHolder imageHolder = (PagerItemHolder) holder;
        // Reset first so a reused view does not keep the zoom or pan of the item it showed before.
        imageHolder.imageView.getController().reset();
        ThumbnailHelper.display(imageHolder.imageView, (com.prisario.common.entity.MediaEntity) items.get(position), 2);
        imageHolder.imageView.getController().setOnTapListener(new PagerTapListener(this));
        pageViews.put(position, imageHolder.imageView);
    }

    public GestureImageView getPageView(int position) {
        // Returns null when no view is recorded for that position.
        return (GestureImageView) pageViews.get(position);
    }
}
