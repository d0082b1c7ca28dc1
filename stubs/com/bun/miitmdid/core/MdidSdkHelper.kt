// Stand-in for the MSA device-id SDK (com.bun.miitmdid). No phone maker's id service runs here, so
// the device reports ids as unsupported, as the SDK does on such a device; only the members
// CommonHelper calls.
package com.bun.miitmdid.core

import android.content.Context
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.interfaces.IdSupplier

object MdidSdkHelper {

    const val INIT_ERROR_DEVICE_NOSUPPORT = 1008612
    const val INIT_ERROR_CERT_ERROR = 1008616

    private var certificate: String? = null

    /**
     * Accepts a PEM certificate.
     */
    fun InitCert(context: Context, cert: String): Boolean {
        val valid = cert.contains("-----BEGIN CERTIFICATE-----") && cert.contains("-----END CERTIFICATE-----")
        if (valid) certificate = cert
        return valid
    }

    /**
     * Hands the listener the device's ids; without an id service they are unsupported and empty.
     */
    fun InitSdk(context: Context, isLogOn: Boolean, listener: (IdSupplier?) -> Unit): Int {
        if (certificate == null) return INIT_ERROR_CERT_ERROR
        listener(object : IdSupplier {
            override val isSupported = false
            override val isLimited = false
            override val isSupportRequestOAIDPermission = false
            override fun getOAID() = ""
        })
        return INIT_ERROR_DEVICE_NOSUPPORT
    }

    /**
     * Without an id service there is nothing to grant.
     */
    fun requestOAIDPermission(context: Context, listener: IPermissionCallbackListener) {
        listener.onDenied(emptyList())
    }
}
