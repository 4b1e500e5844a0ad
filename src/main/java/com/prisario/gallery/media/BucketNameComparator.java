/*
 * Orders album buckets for display: a bucket labelled "Camera" sorts first, then buckets with a
 * null label, then the rest by label ignoring case. MediaLoadTask sorts the folder and address
 * buckets with it.
 */
package com.prisario.gallery.media;

import com.prisario.common.entity.ItemHolder;

import java.util.Comparator;

final class BucketNameComparator implements Comparator {

    final MediaLoadTask task;

    BucketNameComparator(MediaLoadTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object left, Object right) {
        ItemHolder first = (ItemHolder) left;
        ItemHolder second = (ItemHolder) right;

        if ("Camera".equals(second.label)) {
            return 1;
        }
        if ("Camera".equals(first.label)) {
            return -1;
        }
        if (first.label == null) {
            return second.label == null ? 0 : -1;
        }
        if (second.label == null) {
            return 1;
        }
        return first.label.compareToIgnoreCase(second.label);
    }
}
