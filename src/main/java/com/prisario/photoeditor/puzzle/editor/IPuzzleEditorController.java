package com.prisario.photoeditor.puzzle.editor;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.prisario.photoeditor.puzzle.select.SelectImage;

/**
 * One way of laying out the photos in PuzzleActivity: by template or free.
 */
public interface IPuzzleEditorController {
    void attachToParent(ViewGroup parent);

    Object saveEditorState();

    void resumeEditorState(Object state);

    Bitmap getSaveBitmap();

    /**
     * requestCode 1 replaces image's photo with path, 2 makes path the skin.
     */
    void handleImageResult(int requestCode, SelectImage image, String path);
}
