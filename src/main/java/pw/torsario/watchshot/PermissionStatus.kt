package pw.torsario.watchshot

import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys; renaming one changes the encoded form.
 */
@Serializable
data class PermissionStatus(
    val a11y: Boolean,
    val batt: Boolean,
    val over: Boolean
)

/**
 * The one place the three permissions are read: the setup wizard, the main tab, the notice and
 * /config all use it. Each also counts as granted when its prefs override is on.
 */
fun permissionStatus(context: Context, prefs: PrefsManager) = PermissionStatus(
    a11y = ClickService.instance != null || prefs.isA11yOverrideEnabled,
    batt = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName) || prefs.isBatteryOverrideEnabled,
    over = Settings.canDrawOverlays(context) || prefs.isOverlayOverrideEnabled
)
