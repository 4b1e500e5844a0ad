/*
 * Pager page holder whose item view is a newly created GestureImageView, kept as a typed pageView
 * so the adapter can reach its controller without casting itemView.
 */
package com.prisario.editor.ui;

import android.view.ViewGroup;

import com.prisario.editor.view.photo.GestureImageView;
import com.prisario.editor.view.photo.PhotoPageHolder;

final class GesturePageHolder extends PhotoPageHolder {

	final ImagePageAdapter owner;
	public final GestureImageView pageView;
	public GesturePageHolder(ImagePageAdapter adapter,
			ViewGroup parent) {
		super(new GestureImageView(parent.getContext()));
		this.owner = adapter;
		pageView = (GestureImageView) itemView;
	}
}
