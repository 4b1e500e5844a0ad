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

	public ImagePageAdapter(ImageIntentViewActivity imageintentviewactivity,
			Context context2, ViewPager viewpager, ArrayList arraylist) {
		super();
		pageViews = new HashMap();
		handler = new Handler();
		hideTask = new DelayedHideRunnable(this);
		activity = imageintentviewactivity;
		pager = viewpager;
		items = arraylist;
		context = context2;
	}

	@Override
	public final int getCount() {
		// The count reads the shared list directly, so callers refresh after changing it.
		return items.size();
	}

	@Override
	public final PhotoPageHolder onCreateHolder(ViewGroup viewgroup) {
		GesturePageHolder gesturepageholder = new GesturePageHolder(this,
				viewgroup);
		// The gesture controller of each new page is attached to the pager.
		gesturepageholder.pageView.getController().attachViewPager(pager);
		return gesturepageholder;
	}

	@Override
	public final void onRemoveHolder(int i) {
		pageViews.remove(Integer.valueOf(i));
	}

	@Override
	public final void onBindHolder(PhotoPageHolder photopageholder, int i) {
		GesturePageHolder gesturepageholder = (GesturePageHolder) photopageholder;
		// Holders are reused, so zoom state left from another page is reset before the new image
		// loads.
		gesturepageholder.pageView.getController().reset();
		ThumbnailHelper.display(gesturepageholder.pageView,
				(MediaEntity) items.get(i), 3);
		gesturepageholder.pageView.getController().setOnTapListener(new PhotoTapHandler(this));
		// Keyed by position, the same key that destroyItem removes.
		pageViews.put(Integer.valueOf(i), gesturepageholder.pageView);
	}
}
