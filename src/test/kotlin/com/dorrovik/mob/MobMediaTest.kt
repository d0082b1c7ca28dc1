/*
 * Robolectric tests of the ad layer's network side. The first checks that an event queued by the
 * lifecycle callbacks reaches a local config server once the network is reported up, and then
 * leaves the database. The second checks that request parameters come out DES-encrypted, with a
 * key taken from the signing certificate, behind a random validate code. The third checks that the
 * HTTP client turns an AES-encrypted response into its data payload. The last two plant a package
 * signature first, because both keys come from it.
 */
package com.dorrovik.mob

import android.app.Activity
import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dorrovik.mob.basic.constants.MobMediaConstants
import com.dorrovik.mob.basic.database.MobMediaDatabaseHelper
import com.dorrovik.mob.basic.network.MobMediaApiService
import com.dorrovik.mob.basic.network.helper.MobMediaInterceptorHelper
import com.dorrovik.mob.basic.network.helper.MobMediaKeyStoreSignatureHelper
import com.dorrovik.mob.media.CrazyMobMedia
import com.dorrovik.stubs.mob.MobConfigServer
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowSystemClock

// The mob layer keeps process-wide state (it starts once per process); instrumenting its package gives these
// tests a sandbox of their own, so that another test's application start can't have started it already.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.dorrovik.mob."])
class MobMediaTest {

    private val application: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun insertApplication_sendsQueuedEventsToTheServerOnceTheNetworkIsAvailable() {
        val server = MobConfigServer()
        // System.setProperty returns the earlier value, which finally restores or clears so later
        // tests see the property as it was.
        val host = System.setProperty("mob.media.host", server.start())
        try {
            CrazyMobMedia.insertApplication(application)
            // lifecycle callbacks: the last activity to stop queues the app-duration event
            Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
            // network callback
            val connectivityManager = application.getSystemService(ConnectivityManager::class.java)
            // Calls onAvailable on each registered network callback directly, since no real
            // network change happens here.
            shadowOf(connectivityManager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            // the report manager starts 5 s after insertApplication
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            // Polls the live threads for one named CrazyMob-ReportThread, showing the report
            // manager has started.
            waitFor { Thread.getAllStackTraces().keys.any { it.name == "CrazyMob-ReportThread" } }
            // a batch smaller than 20 goes once a minute has passed without new events
            ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
            waitFor { server.events.any { it.contains("\"event_name\":\"EventAppDuration\"") } }
            // A null or empty logger list shows the sent events were removed from the database.
            waitFor { MobMediaDatabaseHelper.requestMobMediaLoggers().isNullOrEmpty() }
        } finally {
            server.stop()
            if (host == null) System.clearProperty("mob.media.host") else System.setProperty("mob.media.host", host)
        }
    }

    /**
     * Registers a package under the app's own name with the single signature from CERTIFICATE, so
     * a package-manager lookup of the app's signatures finds it.
     */
    private fun installSigningCertificate() {
        shadowOf(application.packageManager).installPackage(PackageInfo().apply {
            packageName = application.packageName
            signatures = arrayOf(Signature(java.util.Base64.getDecoder().decode(CERTIFICATE)))
        })
        // the application that insertApplication keeps (only the first insertApplication of a process starts the layer)
        MobMediaConstants.application = application
    }

    @Test
    fun spliceRequestParams_encryptsWithTheSigningKey_behindTheValidateCode() {
        installSigningCertificate()
        // the request parameters as CommonInterceptor hands them in: gzipped JSON in Base64
        val gzipped = ByteArrayOutputStream().also { GZIPOutputStream(it).use { gzip -> gzip.write("{\"app_uid\":\"u1\"}".toByteArray()) } }
        // DEFAULT encoding ends in a line break, which the decrypted text must reproduce exactly.
        val params = android.util.Base64.encodeToString(gzipped.toByteArray(), android.util.Base64.DEFAULT)

        val spliced = MobMediaInterceptorHelper.spliceRequestParams(params)

        // validate code, Base64 of the 8-byte salt (12 chars), Base64 of the DES ciphertext
        val code = spliced[0]
        assertTrue(code.isLetterOrDigit())
        // The key depends on the validate code, so reading the code from the output recreates it.
        val key = MobMediaKeyStoreSignatureHelper.loadKeyStoreSignature(application, code)!!
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        // DESKeySpec takes the first 8 key bytes; the IV is the first 8 characters of the salt's
        // Base64 text as bytes, not the decoded salt.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray())),
            IvParameterSpec(spliced.substring(1, 9).toByteArray()))
        // The ciphertext starts at index 13 (1 code + 12 salt characters) and is read with the
        // URL-safe decoder, so it uses '-' and '_' in place of '+' and '/'.
        assertEquals(params, String(cipher.doFinal(java.util.Base64.getUrlDecoder().decode(spliced.substring(13)))))
        // empty parameters leave the validate code alone
        assertEquals(1, MobMediaInterceptorHelper.spliceRequestParams("").length)
    }

    @Test
    fun mediaClient_decryptsAnEncryptedResponseBeforeReadingItsData() {
        installSigningCertificate()
        // The response key is the first 16 characters of the signature-derived key for code 'a',
        // giving a 128-bit AES key.
        val key = MobMediaKeyStoreSignatureHelper.loadKeyStoreSignature(application, 'a')!!.substring(0, 16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES")) }
        val body = java.util.Base64.getEncoder().encode(cipher.doFinal("{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":7}}".toByteArray()))
        // A JDK HttpServer on a free loopback port answers every path with the encrypted body and
        // status 200.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val call = MobMediaApiService.mediaHttpClient.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/").build())
            // Only the envelope's data object is expected back, so the client must both decrypt
            // and unwrap the answer.
            assertEquals("{\"id\":7}", call.execute().body!!.string())
        } finally {
            server.stop(0)
        }
    }

    /**
     * Polls every 50 ms for up to 20 s and throws an IllegalStateException saying "timed out" if
     * the condition still fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private companion object {
        // a self-signed EC certificate, standing in for the APK's signing certificate
        const val CERTIFICATE = "MIIBMDCB2KADAgECAgkA9LXL32P5zykwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBdDAgFw0yNjEyMTcxNjM1NDdaGA8yMTI2MTEyMzE2" +
            "MzU0N1owDDEKMAgGA1UEAxMBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABDJo1WwoWMSTR00aUjcf4yrThG8ULrVMJQa2ICjRCGPPqADI" +
            "Dof3hOZb00tD/+be4Tca3ZCmOdGj6gGZ0hWzj1ajITAfMB0GA1UdDgQWBBR9tz6uOOqF0QowTckj8ci6JJyXYTAKBggqhkjOPQQDAgNHADBE" +
            "AiBtOinvKobNS3tJmbvgiSFn5EBNx1FceRE4CQXDNLI2TwIgGaUuagWE71Uu4mdToKKa/Er5WVIO2F2jqHp2IMr09kQ="
    }
}
