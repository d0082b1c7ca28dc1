/*
 * Resolves resource names and ids through the application instance's resources.
 */
package com.dorrovik.money.helper

import androidx.annotation.StringRes
import com.dorrovik.basic.BaseApplication

object ResourceHelper {

    fun getDrawableId(drawableName: String?, selected: Boolean): Int {
        return if (drawableName != null) {
            // Builds a name such as "home_selected" or "home_normal" from "home". getIdentifier
            // returns 0 when no drawable has that name, while a null name returns -1.
            BaseApplication.getInstance().resources.getIdentifier(
                if (selected) "${drawableName}_selected" else "${drawableName}_normal",
                "drawable",
                BaseApplication.getInstance().packageName
            )
        } else {
            -1
        }
    }

    fun getStringById(@StringRes id: Int): String = BaseApplication.getInstance().getString(id)
}
