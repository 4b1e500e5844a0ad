/*
 * Holds a single mutable static request code field, which defaults to zero.
 */
package com.prisario.applock;

public final class StorageConstants {
    public static int requestCode;
}
