package com.prisario.photoeditor.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.ui.PhotoCropActivity;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import java.util.ArrayList;

/**
 * Entry points of the photo editor and the puzzle for the rest of the app, and the ad hook that
 * the application hands in.
 */
public final class PhotoEditor {

    /**
     * Shows a banner ad in the given container; set by the application with setAdvProvider.
     */
    public interface AdvProvider {
        void showBannerAd(ViewGroup bannerContainer);
    }

    private static AdvProvider sAdvProvider;

    private PhotoEditor() {
    }

    public static AdvProvider getAdvProvider() {
        return sAdvProvider;
    }

    public static void setAdvProvider(AdvProvider provider) {
        sAdvProvider = provider;
    }

    public static void openEditor(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openCrop(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, PhotoCropActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the puzzle's picture selection with the given paths already selected.
     */
    public static void openPuzzle(Activity activity, ArrayList<String> imagePaths, int requestCode) {
        Intent intent = new Intent(activity, PuzzleSelectActivity.class);
        intent.putStringArrayListExtra("images", imagePaths);
        activity.startActivityForResult(intent, requestCode);
    }
}
