package com.dorrovik.money

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dorrovik.money.dialog.PrivacyDialog
import com.dorrovik.money.module.main.MainActivity
import com.dorrovik.money.module.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (mvn -B test -Dtest=AppStart), not a test: pom.xml keeps it out of
 * the default run. It starts the app server and mob config server stand-ins, boots the app from its
 * launcher activity, agrees in the privacy dialog, reaches MainActivity, visits each tab and prints
 * what each shows, with a PNG of each screen in target/app-start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val shots = File("target/app-start").apply { mkdirs() }

    /** Lets the main looper and the app's background work (database, network) run for a while. */
    private fun settle(seconds: Long) {
        repeat((seconds * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString().replace('\n', ' ')
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /** Prints the texts that content shows, and saves screen as a PNG. */
    private fun show(title: String, content: View?, screen: View, file: String) {
        val out = mutableListOf<String>()
        content?.let { texts(it, out) }
        println("== $title")
        out.forEach { println("   $it") }
        runCatching {
            val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            File(shots, file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (screenshot: ${File(shots, file).path})")
        }.onFailure { println("   (no screenshot: $it)") }
    }

    @Test
    fun start() {
        StandIns.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle(1)
        val dialog = splash.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyDialog
        val window = dialog.requireDialog().window!!.decorView
        show("SplashActivity: privacy dialog", window, window, "0-privacy.png")
        dialog.viewBinding.confirmButton.performClick()
        println("== agreed (confirm)")
        settle(2)

        val intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle(3)
        val navigation = main.findViewById<BottomNavigationView>(R.id.nv_main_navigation)!!
        val pager = main.findViewById<ViewPager2>(R.id.vp_main_result)!!
        val tabs = (0 until navigation.menu.size()).map { navigation.menu.getItem(it) }.filter { it.isVisible }
        println("== MainActivity: tabs ${tabs.joinToString { it.title.toString() }}")
        tabs.forEachIndexed { index, item ->
            navigation.selectedItemId = item.itemId
            settle(3)
            val fragment: Fragment? = main.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")
            show("tab ${item.title}: page ${pager.currentItem}, ${fragment?.javaClass?.simpleName}", fragment?.view,
                main.window.decorView, "${index + 1}-${item.title}.png")
        }
    }
}
