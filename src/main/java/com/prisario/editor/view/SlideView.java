package com.prisario.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisario.common.entity.MediaEntity;
import com.prisario.gallery.core.helper.ThumbnailHelper;
import com.prisario.gallery.media.MediaSelectionManager;

import java.util.ArrayList;

/**
 * The slide show: shows the given pictures one after another, each for the settings' slide time
 * (in seconds), starting again after the last one.
 */
public class SlideView extends ImageView {
    private ArrayList images = new ArrayList();
    private int currentIndex;
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            currentIndex = (currentIndex + 1) % images.size();
            showCurrent();
        }
    };

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImages(ArrayList images, int index) {
        this.images = images;
        currentIndex = index;
    }

    public void startPlay() {
        removeCallbacks(nextTask);
        showCurrent();
    }

    /**
     * Stops the show and hides this view.
     */
    public void stopPlay() {
        removeCallbacks(nextTask);
        setVisibility(GONE);
    }

    /**
     * The index, into the list given to setImages, of the picture on show.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The picture on show.
     */
    public MediaEntity getCurrentImage() {
        return (MediaEntity) images.get(currentIndex);
    }

    private void showCurrent() {
        ThumbnailHelper.display(this, (MediaEntity) images.get(currentIndex), 2);
        postDelayed(nextTask, MediaSelectionManager.slideTime * 1000L);
    }
}
