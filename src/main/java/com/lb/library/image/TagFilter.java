package com.lb.library.image;

import com.lb.library.RemovalFilter;

/**
 * Matches pending tasks whose request key equals the view's current tag string.
 */
final class TagFilter implements RemovalFilter {

    final ImageLoader loader;

    private final Object tag;

    TagFilter(ImageLoader loader, Object tag) {
        this.loader = loader;
        this.tag = tag;
    }

    @Override
    public final boolean canRemove(Object object) {
        LoadRunnable runnable = (LoadRunnable) object;
        boolean filtered = runnable.getKey().equals(this.tag.toString());

        return filtered;
    }

}
