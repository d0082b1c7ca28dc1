// Stand-in for the MSA device-id SDK (com.bun.miitmdid): the answer to an OAID permission request.
package com.bun.miitmdid.interfaces

interface IPermissionCallbackListener {
    fun onGranted(permissionsArr: Array<String>?)
    fun onDenied(deniedPermissions: List<String>?)
    fun onAskAgain(deniedPermissions: List<String>?)
}
