package com.prisario.editor.view.photo;

/**
 * How PhotoZoomer fits a photo into its view at the smallest scale.
 */
public enum ScaleType {
    /** The whole photo shows inside the view. */
    FIT_INSIDE,
    FIT_WIDTH,
    FIT_HEIGHT,
    /** The photo covers the whole view. */
    FILL
}
