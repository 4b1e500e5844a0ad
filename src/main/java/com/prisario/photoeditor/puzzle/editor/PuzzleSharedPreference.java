/*
 * Reads and writes the puzzle editor's settings in the private preferences file named puzzle, one
 * key per setting. Each setter saves through apply(), which writes to disk in the background
 * without blocking the caller.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editor's remembered choices: mode (0 template, 1 free), stroke level, last template per
 * photo count and the free layout's skin.
 */
public class PuzzleSharedPreference {
    private final SharedPreferences mPreferences;

    public PuzzleSharedPreference(Context context) {
        mPreferences = context.getSharedPreferences("puzzle", Context.MODE_PRIVATE);
    }

    public int getPuzzleTag() {
        // 0, the template mode, until a mode was saved.
        return mPreferences.getInt("puzzle_tag", 0);
    }

    public void setPuzzleTag(int tag) {
        mPreferences.edit().putInt("puzzle_tag", tag).apply();
    }

    public int getPuzzleStrokeLevel() {
        // Level 1 until a level was saved.
        return mPreferences.getInt("stroke_level", 1);
    }

    public void setPuzzleStrokeLevel(int level) {
        mPreferences.edit().putInt("stroke_level", level).apply();
    }

    public int getLastTemplateIndex(int photoCount) {
        // One key per photo count, e.g. template_3 for three photos; index 0 when that count has
        // no saved template.
        return mPreferences.getInt("template_" + photoCount, 0);
    }

    public void setLastTemplateIndex(int photoCount, int index) {
        mPreferences.edit().putInt("template_" + photoCount, index).apply();
    }

    /**
     * Null until a skin was loaded.
     */
    public String getFreeSkinPath() {
        return mPreferences.getString("free_skin", null);
    }

    public void setFreeSkinPath(String path) {
        mPreferences.edit().putString("free_skin", path).apply();
    }
}
