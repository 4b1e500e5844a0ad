/*
 * Downloads extraKey into memory and decodes it sampled to the request's size; any IOException
 * gives null.
 */
package com.lb.library.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.lb.library.CancelCheck;
import com.lb.library.image.LoadRequest;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A picture downloaded from the URL extraKey. A load cancelled before it starts opens no
 * connection.
 */
public class NetDecoder extends Decoder {

    @Override
    public Bitmap decode(Context context, LoadRequest request, CancelCheck stopper) {
        if (stopper.isCancelled()) {
            return null;
        }
        try {
            URLConnection connection = new URL(request.extraKey).openConnection();
            // Connecting and reading are each limited to 15 seconds, so a stalled server cannot
            // block the caller indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // decodeStream closes the response stream and checks the stopper after copying, so a
            // cancel during the download gives null.
            return decodeStream(connection.getInputStream(), request, stopper);
        } catch (IOException e) {
            return failed(request, e);
        }
    }
}
