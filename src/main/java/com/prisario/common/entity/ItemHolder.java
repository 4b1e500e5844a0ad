/*
 * A generic selectable list item holding a label, a value and child items.
 */
package com.prisario.common.entity;

import java.util.ArrayList;

public final class ItemHolder {
    public final ArrayList children = new ArrayList();
    public String label;
    public boolean selected = false;
    public Object value;

    /**
     * Equality rests on value alone; label, selected state and children are ignored, so two
     * holders with equal values, or both with null values, compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ItemHolder itemHolder = (ItemHolder) obj;
        if (this.value == null) {
            if (itemHolder.value != null) {
                equal = false;
            }
            return equal;
        } else {
            return this.value.equals(itemHolder.value);
        }
    }
}
