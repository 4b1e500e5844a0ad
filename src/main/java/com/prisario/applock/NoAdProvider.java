/*
 * Satisfies the photo editor's ad-provider hook with a banner method that adds nothing.
 */
package com.prisario.applock;

import android.view.ViewGroup;

import com.prisario.photoeditor.model.PhotoEditor;

public final class NoAdProvider implements PhotoEditor.AdvProvider {
    @Override
    public final void showBannerAd(ViewGroup bannerContainer) {
    }
}
