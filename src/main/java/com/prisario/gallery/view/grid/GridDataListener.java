package com.prisario.gallery.view.grid;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose items fall into sections. Consecutive positions with the same group id share
 * one section header, which ScrollBarPanelGridView shows above them across the whole row.
 */
public interface GridDataListener {

    long getGroupId(int position);

    View getSectionView(int position, View convertView, ViewGroup parent);
}
