/*
 * Supplies the pager's photo pages from the items list. Each created holder gets a
 * GestureImageView whose controller is tied to the ViewPager. Each bind resets that controller,
 * loads the image and installs a PhotoTapHandler. The handler, pendingHide flag and hideTask are
 * shared with PhotoTapHandler and DelayedHideRunnable so the action bar can hide itself after a
 * delay.
 */
package com.prisario.editor.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.prisario.common.entity.MediaEntity;
import com.prisario.editor.view.photo.PhotoPageHolder;
import com.prisario.editor.view.photo.PhotoPagerAdapter;
import com.prisario.gallery.core.helper.ThumbnailHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pageViews map links each bound position to its GestureImageView. Entries leave the map through
 * destroyItem.
 */
public final class ImagePageAdapter extends PhotoPagerAdapter {

	Context context;
	private final ViewPager pager;
	HashMap pageViews;
	private final ArrayList items;
	Handler handler;
	boolean pendingHide;
	Runnable hideTask;
	final ImageIntentViewActivity activity;

	public ImagePageAdapter(ImageIntentViewActivity activity,
			Context context, ViewPager pager, ArrayList items) {
		super();
		pageViews = new HashMap();
		handler = new Handler();
		// One hideTask instance is kept so that removeCallbacks in PhotoTapHandler cancels exactly
		// the runnable that was posted.
		hideTask = new DelayedHideRunnable(this);
		this.activity = activity;
		this.pager = pager;
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// The count follows the list passed in, so code that changes that list must call
		// notifyDataSetChanged, as DeleteCallback does.
		return items.size();
	}

	@Override
	public final PhotoPageHolder onCreateHolder(ViewGroup parent) {
		GesturePageHolder holder = new GesturePageHolder(this,
				parent);
		// This is attached once at creation, since holders are reused across positions while the
		// pager stays the same.
		holder.pageView.getController().attachViewPager(pager);
		return holder;
	}

	@Override
	public final void onRemoveHolder(int position) {
		pageViews.remove(Integer.valueOf(position));
	}

	@Override
	public final void onBindHolder(PhotoPageHolder holder, int position) {
		GesturePageHolder imageHolder = (GesturePageHolder) holder;
		// Reset runs first because a reused holder may still carry the gesture state of the page
		// it showed before.
		imageHolder.pageView.getController().reset();
		ThumbnailHelper.display(imageHolder.pageView,
				(MediaEntity) items.get(position), 3);
		// Each bind makes a new PhotoTapHandler, but all of them share this adapter's handler,
		// flag and hideTask.
		imageHolder.pageView.getController().setOnTapListener(new PhotoTapHandler(this));
		pageViews.put(Integer.valueOf(position), imageHolder.pageView);
	}
}
