/*
 * Single-method predicate over any object, answering with a boolean from canRemove.
 */
package com.lb.library;

public interface RemovalFilter {
    public boolean canRemove(Object object);
}
