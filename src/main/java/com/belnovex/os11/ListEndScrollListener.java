package com.belnovex.os11;

import com.belnovex.photo.os11.album.R;
import android.view.View;
import android.widget.AbsListView;

final class ListEndScrollListener implements AbsListView.OnScrollListener {
    final MainActivity activity;

    ListEndScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // The space below the list is only shown once the list is scrolled to its end.
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 10 + 5 >= 15 shows the space. An empty list (total 0) also shows it.
        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
            activity.viewFlipper.findViewById(R.id.list_end_space).setVisibility(View.VISIBLE);
        } else {
            activity.viewFlipper.findViewById(R.id.list_end_space).setVisibility(View.GONE);
        }
    }
}
