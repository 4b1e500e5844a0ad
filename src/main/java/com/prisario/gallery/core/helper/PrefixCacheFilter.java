/*
 * Removal filter that accepts a cache key when the key, cast to String, begins with the given
 * prefix.
 */
package com.prisario.gallery.core.helper;

import com.lb.library.RemovalFilter;

final class PrefixCacheFilter implements RemovalFilter {
    final String prefix;

    PrefixCacheFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean canRemove(Object key) {
        return ((String) key).startsWith(prefix);
    }
}
