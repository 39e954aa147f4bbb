/*
 * Holds the app's composable UI lambdas as static fields of one object, so each lambda is built
 * once and the same instance is reused on every read. The main content lambda is the only one with
 * state. It creates a PrefsManager from the current context and copies its lang value into Compose
 * state. It then renders WatchShotMainScreen inside WatchShotTheme and a full-screen Surface.
 * Language changes flow back through a callback that writes the new value to PrefsManager and then
 * to the state, which recomposes the screen. Every other field draws a single Material icon or a
 * short Text and takes its tint from MaterialTheme, so it shows WatchShotTheme's colors only when
 * invoked inside that theme.
 */
package pw.torsario.watchshot

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.Update
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.Watch
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pw.torsario.watchshot.ui.theme.WatchShotTheme

internal object ComposableSingletons_MainActivityKt {

    //region mainContent — themed main screen with persisted language
    @JvmField
    val mainContent: @Composable () -> Unit = {
        val ctx = LocalContext.current
        val prefs = remember { PrefsManager(ctx) }
        val currentLang = remember { mutableStateOf(prefs.lang) }

        WatchShotTheme {
            // The Surface fills the whole window with the theme's background color. It sits inside
            // WatchShotTheme, so MaterialTheme.colorScheme here and in every lambda drawn beneath
            // it resolves to that theme's scheme rather than the library default.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
            ) {
                // The screen receives the current language plus a setter callback. The callback is
                // wrapped in remember keyed on prefs, so the same lambda instance survives
                // recompositions for as long as the remembered PrefsManager does. That keeps the
                // callback argument from changing on every pass.
                WatchShotMainScreen(
                    currentLang.value,
                    remember(prefs) {
                        { lang: String ->
                            prefs.lang = lang
                            // The state write is what updates the UI. prefs.lang is read only
                            // once, when currentLang is first remembered, so without this line the
                            // stored value would change but the screen would keep the old language
                            // until the composition was recreated. Writing prefs before the state
                            // means that, once the state changes, the stored value already matches
                            // what is displayed.
                            currentLang.value = lang
                        }
                    },
                )
            }
        }
    }
    //endregion

    //region headerRuLabel — "RU" label
    @JvmField
    val headerRuLabel: @Composable () -> Unit = {
        Text("RU", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region headerEnLabel — "EN" label
    @JvmField
    val headerEnLabel: @Composable () -> Unit = {
        Text("EN", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region mainTabIcon — Dashboard icon
    @JvmField
    val mainTabIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Dashboard, null)
    }
    //endregion

    //region settingsTabIcon — Tune icon
    @JvmField
    val settingsTabIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Tune, null)
    }
    //endregion

    //region cameraCardIcon — centered camera icon
    @JvmField
    val cameraCardIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The Box has no size modifier, so it wraps the icon. The centering takes effect only
            // when the parent's constraints make the box larger than the icon. The tint is the
            // scheme's color for content drawn on primaryContainer.
            Icon(
                Icons.Default.CameraAlt,
                null,
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }
    }
    //endregion

    //region changePointsIcon — Tune icon
    @JvmField
    val changePointsIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Tune, null)
    }
    //endregion

    //region manageCamerasIcon — camera icon in primary color
    @JvmField
    val manageCamerasIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.CameraAlt,
            null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion

    //region manageCamerasArrow — ArrowForward icon
    @JvmField
    val manageCamerasArrow: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowForward,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region camCheckIcon — Visibility icon
    @JvmField
    val camCheckIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Visibility,
            null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    //endregion

    //region downloadPhotoIcon — CloudDownload icon
    @JvmField
    val downloadPhotoIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.CloudDownload,
            null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    //endregion

    //region setupIcon — Tune icon
    @JvmField
    val setupIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Tune,
            null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    //endregion

    //region setupArrow — ArrowForward icon
    @JvmField
    val setupArrow: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowForward,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region installWatchIcon — Watch icon
    @JvmField
    val installWatchIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Watch,
            null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion

    //region installWatchArrow — ArrowForward icon
    @JvmField
    val installWatchArrow: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowForward,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region websiteLabel — "website" label
    @JvmField
    val websiteLabel: @Composable () -> Unit = {
        Text("website")
    }
    //endregion

    //region websiteIcon — Language icon (18dp)
    @JvmField
    val websiteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Language, null, Modifier.size(18.dp))
    }
    //endregion

    //region handleLabel — handle label
    @JvmField
    val handleLabel: @Composable () -> Unit = {
        Text("@sample_handle")
    }
    //endregion

    //region handleIcon — OpenInNew icon (18dp)
    @JvmField
    val handleIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.OpenInNew, null, Modifier.size(18.dp))
    }
    //endregion

    //region backIcon — ArrowBack icon
    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
    }
    //endregion

    //region setupRuLabel — "RU" label
    @JvmField
    val setupRuLabel: @Composable () -> Unit = {
        Text("RU", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region setupEnLabel — "EN" label
    @JvmField
    val setupEnLabel: @Composable () -> Unit = {
        Text("EN", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region defaultCameraIcon — StarBorder icon
    @JvmField
    val defaultCameraIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.StarBorder,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region deleteCameraIcon — Delete icon
    @JvmField
    val deleteCameraIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region resetIcon — Refresh icon
    @JvmField
    val resetIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Refresh,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region updateIcon — Update icon (36dp)
    @JvmField
    val updateIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Update,
            null,
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion
}
