package com.prisario.photoeditor.puzzle;

import android.app.Activity;

import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;
import com.prisario.photoeditor.puzzle.select.SelectImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lets the puzzle's open screens (select, editor, share) reach each other, and keeps each editor
 * controller's state, by the controller's class name, for the next editor of the same selection.
 */
public class PuzzleMessageHandler {
    private static final List<WeakReference<Activity>> sHandlers = new ArrayList<>();
    private static final Map<String, Object> sEditorStates = new HashMap<>();

    public static void addHandler(Activity activity) {
        sHandlers.add(new WeakReference<>(activity));
    }

    public static void removeHandler(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = sHandlers.iterator();
        while (iterator.hasNext()) {
            Activity handler = iterator.next().get();
            if (handler == null || handler == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * A copy, so a handler may remove itself while the list is walked.
     */
    private static List<Activity> getHandlers() {
        List<Activity> handlers = new ArrayList<>();
        for (WeakReference<Activity> reference : sHandlers) {
            if (reference.get() != null) {
                handlers.add(reference.get());
            }
        }
        return handlers;
    }

    public static void clearEditorState() {
        sEditorStates.clear();
    }

    public static Object getEditorState(String key) {
        return sEditorStates.get(key);
    }

    public static void setEditorState(String key, Object state) {
        sEditorStates.put(key, state);
    }

    public static void notifySelectActivityImageReplaced(SelectImage selectImage, String path) {
        for (Activity handler : getHandlers()) {
            if (handler instanceof PuzzleSelectActivity) {
                ((PuzzleSelectActivity) handler).getPuzzleSelectController().replaceSelectImage(selectImage, path);
            }
        }
    }

    public static void notifySelectActivityImageRemoved(SelectImage selectImage) {
        for (Activity handler : getHandlers()) {
            if (handler instanceof PuzzleSelectActivity) {
                ((PuzzleSelectActivity) handler).getPuzzleSelectController().removeSelectImage(selectImage);
            }
        }
    }

    /**
     * Ends the puzzle with the saved collage: the select screen returns it to the screen that
     * opened the puzzle, and the editor and share screens close.
     */
    public static void exitPuzzle(String path) {
        for (Activity handler : getHandlers()) {
            if (handler instanceof PuzzleSelectActivity) {
                ((PuzzleSelectActivity) handler).handlePuzzleSucceedUri(path);
            } else {
                handler.finish();
            }
        }
    }
}
