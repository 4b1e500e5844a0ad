package com.lb.library.image;

import com.lb.library.RemovalFilter;

/**
 * A removal filter that looks at the memory cache's entries instead of their keys.
 */
public abstract class CacheFilter implements RemovalFilter {

    @Override
    public final boolean canRemove(Object object) {
        return onFilter((ImageCache) object);
    }

    public abstract boolean onFilter(ImageCache cache);
}
