/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding and returns unwrapped Base64. One
 * shared Cipher is created when the object is first used. Each encrypt call re-initialises it with
 * the current authenticationKey and the fixed IV, so a changed key takes effect on the next call.
 */
package com.dorrovik.money.utils

import android.util.Base64
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {

    var cipher: Cipher? = null
    private const val transform = "AES/CBC/PKCS5Padding"
    private val parameterSpec = IvParameterSpec(convertString("12345678MoneyPro"))

    init {
        try {
            cipher = Cipher.getInstance(transform)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        }
    }

    var authenticationKey: String = "YOUR_16BYTE_KEY!"

    fun encrypt(message: String?): String {

        // The key is rebuilt from its UTF-8 bytes on every call. It must encode to 16, 24 or 32
        // bytes; otherwise init throws and the empty string is returned.
        val secretKeySpec = SecretKeySpec(convertString(authenticationKey), "AES")
        return try {
            cipher?.init(Cipher.ENCRYPT_MODE, secretKeySpec, parameterSpec)
            Base64.encodeToString(cipher?.doFinal(convertString(message)), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""

        }
    }

    /**
     * Null becomes an empty byte array rather than an error.
     */
    fun convertString(input: String?): ByteArray {
        return (input ?: "").toByteArray(Charset.forName("UTF-8"))
    }
}
