/*
 * Callbacks the selection manager uses to report data refreshes and selection counts.
 */
package com.prisario.gallery.media;

public interface SelectionListener {
    void onDataChanged();

    void onItemSelectionChanged(int selected, int total);

    void onBucketSelectionChanged(int selected, int total);
}
