/*
 * Page holder whose item view is a GestureImageView created in the parent's context; the field
 * exposes that same view already cast.
 */
package com.prisario.gallery.adapter;

import android.view.ViewGroup;

import com.prisario.editor.view.photo.GestureImageView;
import com.prisario.editor.view.photo.PhotoPageHolder;

final class PagerItemHolder extends PhotoPageHolder {

    public final GestureImageView imageView;

    public PagerItemHolder(ViewGroup parent) {
        super(new GestureImageView(parent.getContext()));
        this.imageView = (GestureImageView) itemView;
    }

}
