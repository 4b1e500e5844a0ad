/*
 * Takes one frame of the video file with MediaMetadataRetriever and scales it down to fit the
 * request; a video that cannot be read gives null.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

/**
 * A frame of the video file extraKey, scaled to fit in the request's size.
 */
public class VideoDecoder extends Decoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(request.extraKey);
            // getFrameAtTime without arguments lets the retriever pick the frame; fit returns a
            // null frame unchanged.
            return fit(retriever.getFrameAtTime(), request);
        } catch (RuntimeException e) {
            return failed(request, e);
        } finally {
            // The retriever is released on every path, and an exception from release is only
            // printed, so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
