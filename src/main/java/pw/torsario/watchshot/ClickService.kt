package pw.torsario.watchshot

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.Intent
import android.graphics.Path
import android.view.accessibility.AccessibilityEvent

/**
 * Taps the camera app's buttons for the watch server. The system binds it once the user enables
 * it in the accessibility settings (setup step 1).
 */
class ClickService : AccessibilityService() {
    override fun onServiceConnected() { super.onServiceConnected(); instance = this }

    // Window-state events tell which app is in front, for the camera check.
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event?.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) event.packageName?.let { currentPackage = it.toString() }
    }

    override fun onInterrupt() {}
    override fun onUnbind(intent: Intent?): Boolean { instance = null; return super.onUnbind(intent) }
    override fun onDestroy() { instance = null; super.onDestroy() }

    /** A short single-point stroke at the given screen pixel. */
    fun tap(x: Float, y: Float): Boolean {
        val path = Path().apply { moveTo(x, y) }
        return dispatchGesture(GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(path, 0, 50)).build(), null, null)
    }

    companion object {
        @Volatile var instance: ClickService? = null
        @Volatile var currentPackage: String? = null
    }
}
