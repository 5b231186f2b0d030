/*
 * Callback for removing the item at a given position.
 */
package com.norsato.features.mirror;

public interface RemoveItem {
    void removeItem(int pos);
}
