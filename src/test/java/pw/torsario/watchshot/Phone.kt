package pw.torsario.watchshot

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration

/**
 * The phone's side under Robolectric, for the start and the tests: it does what the system and
 * the user do around the app (launches it, runs the services it starts, binds ClickService,
 * brings the camera app to the front) and reads and taps what the screen shows.
 */
class Phone {
    val app = RuntimeEnvironment.getApplication()
    private val services = mutableListOf<ServiceController<out Service>>()
    lateinit var activity: ActivityController<MainActivity>

    // No update check unless a run names its mirrors: the real ones can't be reached from here.
    init { UpdateManager.mirrors = emptyList() }

    fun installCamera(pkg: String, label: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label } })
        val component = ComponentName(pkg, "$pkg.Camera")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA))
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The user grants steps 1-3: battery exemption, drawing over apps, and ClickService enabled. */
    fun grantAll(): ClickService {
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        ShadowSettings.setCanDrawOverlays(true)
        val click = Robolectric.setupService(ClickService::class.java)
        ClickService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(click)
        return click
    }

    fun bringToFront(pkg: String) =
        ClickService.instance?.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg })

    fun launch(): Phone {
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        return this
    }

    /** Lets time pass: the main looper, the services the app started and the activities it opened. */
    fun idle(ms: Long = 500) {
        repeat((ms / 20).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                val running = services.firstOrNull { it.get().javaClass.name == intent.component?.className }
                if (running != null) running.withIntent(intent).startCommand(0, 1)
                else services += Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().startCommand(0, 1)
            }
            services.filter { shadowOf(it.get()).isStoppedBySelf }.forEach { it.destroy(); services.remove(it) }
            while (true) {
                val intent = shadowOf(app).nextStartedActivity ?: break
                val pkg = intent.component?.packageName ?: intent.`package`
                println("phone: opened ${intent.component?.flattenToShortString() ?: intent.action + " " + (intent.dataString ?: "")}")
                if (intent.component?.className == MainActivity::class.java.name) activity.pause().resume()
                else if (pkg != null && pkg != app.packageName) bringToFront(pkg)
            }
            Thread.sleep(5)
        }
    }

    fun stop() {
        services.forEach { it.destroy() }; services.clear()
        if (::activity.isInitialized) activity.pause().stop().destroy()
        ClickService.instance = null; ClickService.currentPackage = null
        // Compose's main dispatcher waits for the message it has queued; Robolectric drops what is
        // left queued when a test ends, and the next test's screen would never redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }

    /** What the screen shows, window by window, each text with a way to tap it. */
    private fun items(): List<Pair<String, () -> Unit>> {
        val out = mutableListOf<Pair<String, () -> Unit>>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let { text ->
                out += text to { generateSequence(n) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }?.invoke(); Unit }
            }
            n.children.forEach { node(it) }
        }
        fun view(v: View) {
            when {
                v is ViewRootForTest -> node(v.semanticsOwner.unmergedRootSemanticsNode)
                v is TextView -> out += v.text.toString() to { v.performClick(); Unit }
                v is ViewGroup -> (0 until v.childCount).forEach { view(v.getChildAt(it)) }
            }
        }
        roots().forEach { view(it) }
        return out
    }

    fun texts(): List<String> = items().map { it.first }

    /** Taps the topmost text that reads exactly so; false when the screen has none. */
    fun tap(text: String): Boolean {
        val item = items().lastOrNull { it.first == text } ?: return false
        item.second(); idle(); return true
    }

    /** Drags the overlay that shows the text so that the finger rests at the screen pixel (x, y). */
    fun drag(text: String, x: Float, y: Float) {
        val label = roots().reversed().firstNotNullOf { root ->
            ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { (it as TextView).text == text }
        }
        label.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0))
        idle()
    }

    /** Waits until the text shows; false when it does not within the time. */
    fun waitFor(text: String, ms: Long = 10_000): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { if (text in texts()) return true; idle(100) }
        return false
    }

    /** The screen pixel of each tap that ClickService dispatched. */
    fun taps(click: ClickService): List<Pair<Int, Int>> = shadowOf(click).gesturesDispatched.map {
        val bounds = RectF().also { r -> it.description().getStroke(0).path.computeBounds(r, true) }
        bounds.left.toInt() to bounds.top.toInt()
    }

    /** Draws every window, dialogs and overlays over the activity, into a PNG. */
    fun savePng(file: File) {
        val all = roots()
        val base = all.first()
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (v in all) {
            val lp = v.layoutParams as? WindowManager.LayoutParams
            if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            canvas.save()
            if (lp != null && lp.gravity == Gravity.TOP or Gravity.START) canvas.translate(lp.x.toFloat(), lp.y.toFloat())
            else canvas.translate((base.width - v.width) / 2f, (base.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
