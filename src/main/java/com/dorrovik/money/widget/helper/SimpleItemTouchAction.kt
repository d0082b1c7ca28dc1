/*
 * Declares a callback for deleting the list item at a position.
 */
package com.dorrovik.money.widget.helper

interface SimpleItemTouchAction {
    fun deleteItem(position: Int)
}
