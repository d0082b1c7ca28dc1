/*
 * Serializable holder of a single platform app ID; its toString labels the output
 * InnerInitialParams rather than the class name.
 */
package com.dorrovik.mob.basic.bean.platform

import java.io.Serializable

class MobPlatformInitialInfo constructor(val platformAppId: String) : Serializable {

    override fun toString(): String {
        return "InnerInitialParams(platformAppId='$platformAppId')"
    }
}
