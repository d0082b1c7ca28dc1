/*
 * Derives a key string from the app's first signing certificate and uses it for DES/CBC encryption
 * of request text and AES/ECB decryption of response text. loadKeyStoreSignature caches the
 * derived string after its first successful read. The random character from that first call
 * therefore fixes the key's length for every later call, including decrypt's fixed 'a'. decrypt
 * keeps one AES cipher across calls and rebuilds it once when decryption fails with a block-size
 * or padding error.
 */
package com.dorrovik.mob.basic.network.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import com.dorrovik.mob.basic.constants.MobMediaConstants
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * keystore 签名证书加解密
 */
object MobMediaKeyStoreSignatureHelper {

    /**
     * keystore签名证书
     */
    private var storeSignature: String? = null
    /**
     * Trim sizes used by parseSignature: 9 characters come off the head and 5 off the tail, and
     * then the last 36 are kept.
     */
    private const val KEY_SIZE = 36
    private const val HEAD_SUB_KEY_SIZE = 9
    private const val FOOT_SUB_KEY_SIZE = 5
    /**
     * DES works on 8-byte blocks, so both the salt and the IV are 8 bytes long.
     */
    private const val DES_SALT_LENGTH = 8
    /**
     * AES decryption cipher, built lazily by decrypt and shared by later calls.
     */
    private var cipher: Cipher? = null

    /**
     * 获取证书签名串
     *
     * @param signature 证书字节数组
     * @param char 随机校验码
     * @return 证书秘钥
     */
    private fun parseSignature(signature: ByteArray, char: Char): String {
        var result = ""
        try {
            val certFactory = CertificateFactory.getInstance("X.509")
            val x509Cert = certFactory.generateCertificate(ByteArrayInputStream(signature))
            val publicKey = (x509Cert as X509Certificate).publicKey
            val publicKeyByteArray = publicKey.encoded
            val keyString = String(Base64.encode(publicKeyByteArray, Base64.URL_SAFE or Base64.NO_WRAP))
            // The URL-safe Base64 public key is trimmed in steps. With char 'a' (code 97), 97 % 10
            // = 7, so the 36 kept characters shrink to 29; a code ending in 0 keeps all 36.
            result = keyString.substring(HEAD_SUB_KEY_SIZE)
            result = result.substring(0, result.length - FOOT_SUB_KEY_SIZE)
            result = result.substring(result.length - KEY_SIZE)
            result = result.substring(0, result.length - char.code % 10)
        } catch (e: CertificateException) {
            e.printStackTrace()
        }
        // A CertificateException leaves the result as "", which the caller still caches.
        return result
    }

    /**
     * 加密
     *
     * @param key      密钥
     * @param paramString 待加密的内容
     * @return 加密后的结果
     */
    fun encrypt(key: String?, paramString: String): String {
        if (key.isNullOrEmpty()) return ""

        try {
            // MD5+Base64 + DES [+Base64]
            val salt = ByteArray(DES_SALT_LENGTH)
            val digester = MessageDigest.getInstance("MD5")
            digester.update(key.toByteArray(Charsets.UTF_8))
            // The salt is the first 8 bytes of the key's MD5 digest.
            System.arraycopy(digester.digest(), 0, salt, 0, DES_SALT_LENGTH)
            val saltBase64Str = String(Base64.encode(salt, Base64.URL_SAFE or Base64.NO_WRAP))
            // The 8 salt bytes encode to 12 Base64 characters, and the first 8 of them become the
            // 8-byte IV.
            val desSaltIVStr = saltBase64Str.substring(0, DES_SALT_LENGTH)
            // 盐
            val desSaltIV = IvParameterSpec(desSaltIVStr.toByteArray(Charsets.UTF_8))
            // DESKeySpec uses only the first 8 bytes of the key and throws if there are fewer; the
            // catch below then returns "".
            val desKeySpec = DESKeySpec(key.toByteArray(Charsets.UTF_8))
            val desEntryKey =
                SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec)
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, desEntryKey, desSaltIV)
            val doFinalBytes = cipher.doFinal(paramString.toByteArray(Charsets.UTF_8))
            val doFinalBase64String = String(Base64.encode(doFinalBytes, Base64.URL_SAFE or Base64.NO_WRAP))
            // The 12-character salt string is prepended so the IV travels with the ciphertext.
            return saltBase64Str + doFinalBase64String
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 获取证书秘钥
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun loadKeyStoreSignature(context: Context, random: Char): String? {
        // Once a value is cached it is returned regardless of the random character passed in.
        if (storeSignature != null) {
            return storeSignature
        }

        try {
            // The package manager comes from the global application, while the package name comes
            // from the given context.
            val packageInfo = MobMediaConstants.application.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            // A null signatures array throws here and is caught, so storeSignature stays null and
            // the next call tries again.
            val signature = packageInfo.signatures!![0]
            storeSignature = parseSignature(signature.toByteArray(), random)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return storeSignature
    }

    /**
     * @param input 待解密内容
     * @return 解密后的result
     */
    fun decrypt(input: String): String? {
        return decrypt(input, false)
    }

    @SuppressLint("GetInstance")
    private fun decrypt(strMsg: String, retry: Boolean): String? {
        var result: String? = null

        try {
            //实例化Cipher对象，它用于完成实际的加密操作
            // 解密过程：
            if (cipher == null || retry) {
                val storeSignature =
                    loadKeyStoreSignature(MobMediaConstants.application, 'a')
                // The first 16 characters give a 16-byte AES-128 key, and the derived string is at
                // least 27 characters long.
                val key = storeSignature?.substring(0, 16)
                if (!key.isNullOrEmpty()) {
                    val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
                    cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                    //初始化Cipher对象，设置为解密模式
                    cipher!!.init(Cipher.DECRYPT_MODE, keySpec)
                }
            }
            // The input is decoded with the standard Base64 alphabet.
            val decodeResult = Base64.decode(strMsg, Base64.NO_PADDING)
            cipher?.let {
                val doFinal = it.doFinal(decodeResult)
                result = String(doFinal, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 密钥错误处理
            if (e is IllegalBlockSizeException || e is BadPaddingException) {
                if (!retry) {
                    // 进行一次重试操作
                    return decrypt(strMsg, true)
                }
            }
        }

        return result
    }
}
