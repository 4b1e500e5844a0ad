package com.prisario.photoeditor.puzzle.editor.free;

/**
 * Where a free layout first puts one photo: its centre (x, y) and side (size) as fractions of the
 * sticker view, and its rotation in degrees.
 */
public class StickerParams {
    public float x;
    public float y;
    public float size;
    public float degrees;
}
