/*
 * Immutable value pairing a position ID and tactics ID with an integer code-bit price; toString
 * prints all three fields.
 */
package com.dorrovik.mob.basic.bean.params.inner

class MediaFlowGroupPrice(val positionId: String, val tacticsId: String, val codeBitPrice: Int) {
    override fun toString(): String {
        return "MediaFlowGroupPrice(positionId='$positionId', tacticsId='$tacticsId', codeBitPrice=$codeBitPrice)"
    }
}
