/*
 * Receives a header select click together with the group's members collected from the displayed
 * items.
 */
package com.prisario.gallery.adapter;

import android.view.View;

import java.util.ArrayList;

public interface OnGroupClickListener {
    void onGroupClick(View view, ArrayList members);
}
