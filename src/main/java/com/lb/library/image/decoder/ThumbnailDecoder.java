package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

/**
 * The system's thumbnail of the video file extraKey: the mini kind (at most 512 px) for requests
 * up to 512 px, the full-screen kind otherwise.
 */
public class ThumbnailDecoder extends Decoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        boolean mini = request.width > 0 && request.width <= 512 && request.height > 0 && request.height <= 512;
        return ThumbnailUtils.createVideoThumbnail(request.extraKey,
                mini ? MediaStore.Images.Thumbnails.MINI_KIND : MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
    }
}
