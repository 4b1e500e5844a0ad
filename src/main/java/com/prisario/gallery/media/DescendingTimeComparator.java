/*
 * Orders media entities by collect time, newest first, by passing the arguments to Long.compare in
 * swapped order.
 */
package com.prisario.gallery.media;

import com.prisario.common.entity.MediaEntity;

import java.util.Comparator;

final class DescendingTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((MediaEntity) second).getCollectTime(), ((MediaEntity) first).getCollectTime());
    }
}
