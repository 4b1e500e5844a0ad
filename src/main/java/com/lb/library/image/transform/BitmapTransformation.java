package com.lb.library.image.transform;

/**
 * Base of the transformations a request may carry.
 */
public abstract class BitmapTransformation implements Transformation {
}
