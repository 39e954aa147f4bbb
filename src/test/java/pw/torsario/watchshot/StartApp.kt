/*
 * Each system property is read once at the start. The screen texts are printed after launch and
 * after each tap, and a PNG of the screen is written under target. The phone is then idled in 100
 * ms steps until the time runs out.
 */
package pw.torsario.watchshot

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The README's start, not part of the tests: the phone under Robolectric launches the app as its
 * launcher would and keeps it running for -Dwatchshot.seconds, so that curl can be the watch.
 * -Dwatchshot.camera=PKG installs a camera app, -Dwatchshot.grant=true has the user grant steps
 * 1-3, -Dwatchshot.tap=A,B,... taps those texts in turn, -Dwatchshot.mirrors=URL,... sets the
 * update mirrors.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class StartApp {
    @Test
    fun start() {
        System.getProperty("watchshot.mirrors")?.let { UpdateManager.mirrors = it.split(",") }
        val phone = Phone()
        System.getProperty("watchshot.camera")?.let { phone.installCamera(it, "Camera") }
        // Without the grant there is no click handle, so the loop below only keeps the phone idle.
        val click = if (System.getProperty("watchshot.grant") == "true") phone.grantAll() else null
        phone.launch().idle(3000)
        show(phone, "started")
        System.getProperty("watchshot.tap", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            // A text that is not on the screen stops the run with an IllegalStateException.
            check(phone.tap(it)) { "nothing reads '$it' on the screen" }
            phone.idle(1000)
            show(phone, "after tapping '$it'")
        }
        val png = File("target/watchshot-screen.png")
        phone.savePng(png)
        println("phone: screen saved to $png")
        // With no seconds given, the end is now, so the loop is skipped.
        val end = System.currentTimeMillis() + 1000 * (System.getProperty("watchshot.seconds") ?: "0").toLong()
        var seen = 0
        while (System.currentTimeMillis() < end) {
            phone.idle(100)
            // seen counts the taps already printed, so each new tap is printed once.
            if (click != null) phone.taps(click).drop(seen).forEach { (x, y) -> seen++; println("phone: ClickService tapped ($x, $y)") }
        }
        phone.stop()
    }

    private fun show(phone: Phone, title: String) {
        println("---- screen, $title ----")
        phone.texts().forEach { println(it) }
    }
}
