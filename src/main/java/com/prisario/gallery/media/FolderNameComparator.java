/*
 * Orders media by bucket name ignoring case, except that a bucket named exactly "Camera" comes
 * before all others. That match is case-sensitive, so a bucket named "camera" sorts alphabetically
 * among the rest, for example after "Beach" and before "Dogs".
 */
package com.prisario.gallery.media;

import com.prisario.common.entity.MediaEntity;

import java.util.Comparator;

final class FolderNameComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        MediaEntity entityA;
        MediaEntity entityB;
        int result;
        entityA = (MediaEntity) a;
        entityB = (MediaEntity) b;
        // The Camera folder always sorts first; two Camera items compare equal by name
        if ("Camera".equals(entityB.getBucketName()) && !"Camera".equals(entityA.getBucketName()))
            result = 1;
        else if ("Camera".equals(entityA.getBucketName()) && !"Camera".equals(entityB.getBucketName()))
            result = -1;
        else
            result = entityA.getBucketName().compareToIgnoreCase(entityB.getBucketName());
        return result;
    }
}
