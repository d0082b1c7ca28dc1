// Stand-in for the MSA device-id SDK (com.bun.miitmdid, msa_mdid AAR), which needs a phone maker's
// id service and a native library. Only the members CommonHelper calls.
package com.bun.miitmdid.interfaces

/**
 * The ids the device's id service handed out.
 */
interface IdSupplier {
    val isSupported: Boolean
    val isLimited: Boolean
    val isSupportRequestOAIDPermission: Boolean
    fun getOAID(): String
}
