/*
 * Builds display groups from media lists. groupByFolder and groupByAddress file each entity under
 * an ItemHolder keyed by bucket id or by address, in first-seen order, and reset its group number
 * to 0. sortAndNumberByFolder sorts with FolderNameComparator and numbers runs of equal bucket
 * names from 1. Lookups scan the holders linearly.
 */
package com.prisario.gallery.media;

import com.prisario.common.entity.ItemHolder;
import com.prisario.common.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MediaGrouper {
    /**
     * Returns the holder whose value equals the item's bucket id, or appends a new one labelled
     * with this item's bucket name.
     */
    private static ItemHolder findOrCreateGroup(ArrayList groups, MediaEntity item) {
        ItemHolder group;
        Iterator iterator;
        iterator = groups.iterator();
        while (iterator.hasNext()) {
            group = (ItemHolder) iterator.next();
            if (group.value.equals(item.getBucketId())) {
                return group;
            }
        }
        group = new ItemHolder();
        group.label = item.getBucketName();
        group.value = item.getBucketId();
        groups.add(group);
        return group;
    }

    public static ArrayList groupByFolder(List items) {
        ArrayList groups = new ArrayList();
        if (items == null || items.isEmpty()) {
            return groups;
        }
        try {
            for (MediaEntity item : (List<MediaEntity>) items) {
                item.setGroup(0);
                findOrCreateGroup(groups, item).children.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    private static ItemHolder findOrCreateAddressGroup(ArrayList groups, MediaEntity item) {
        ItemHolder group;
        Iterator iterator;
        iterator = groups.iterator();
        while (iterator.hasNext()) {
            group = (ItemHolder) iterator.next();
            // Holders here use the address as both key and label.
            if (group.value.equals(item.getAddress())) {
                return group;
            }
        }
        group = new ItemHolder();
        group.value = item.getAddress();
        group.label = item.getAddress();
        groups.add(group);
        return group;
    }

    public static ArrayList groupByAddress(List items) {
        ArrayList groups = new ArrayList();
        if (items != null && !items.isEmpty()) {
            for (MediaEntity item : (List<MediaEntity>) items) {
                item.setGroup(0);
                findOrCreateAddressGroup(groups, item).children.add(item);
            }
        }
        return groups;
    }

    public static ArrayList sortAndNumberByFolder(List items) {
        String lastBucketName;
        ArrayList<MediaEntity> result;
        int count;
        result = new ArrayList<MediaEntity>();
        // The list passed in is sorted in place, so the caller's order changes too; the result
        // holds the same entities in that order.
        if (!items.isEmpty()) {
            Collections.sort(items, new FolderNameComparator());
            lastBucketName = "";
            count = 0;
            // Items of one folder share a group number
            for (MediaEntity item : (List<MediaEntity>) items) {
                // Names compare case-sensitively here; for sorted buckets Camera, A, A, B the
                // group numbers are 1, 2, 2, 3.
                if (item.getBucketName().equals(lastBucketName)) {
                    item.setGroup(count);
                } else {
                    lastBucketName = item.getBucketName();
                    item.setGroup(++count);
                }
                result.add(item);
            }
        }
        return result;
    }
}
