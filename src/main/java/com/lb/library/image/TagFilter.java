/*
 * Matches pending LoadRunnables whose request key equals the tag's string; any other object type
 * fails the cast.
 */
package com.lb.library.image;

import com.lb.library.RemovalFilter;

final class TagFilter implements RemovalFilter {

    private final Object tag;

    TagFilter(Object tag) {
        this.tag = tag;
    }

    @Override
    public final boolean canRemove(Object object) {
        LoadRunnable runnable = (LoadRunnable) object;
        return runnable.getKey().equals(this.tag.toString());
    }

}
