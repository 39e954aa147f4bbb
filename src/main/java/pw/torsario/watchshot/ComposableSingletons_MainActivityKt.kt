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

/**
 * Holds each composable lambda as a single shared field, created once and reused wherever it is
 * passed. None of them capture outside values, so sharing is harmless. Theme colors are read when
 * each lambda composes, not when the field is created. Identical bodies, such as RU/EN labels and
 * Tune or ArrowForward icons, are kept as separate fields. Icons pass null as contentDescription,
 * which marks them decorative so screen readers skip them.
 */
internal object ComposableSingletons_MainActivityKt {

    //region lambda$-967236245 — themed main screen with persisted language
    @JvmField
    val `lambda$-967236245`: @Composable() () -> Unit = {
        val ctx = LocalContext.current
        val prefs = remember { PrefsManager(ctx) }
        val currentLang = remember { mutableStateOf(prefs.lang) }

        WatchShotTheme {
            // The Surface must sit inside WatchShotTheme so MaterialTheme.colorScheme resolves to
            // the app's scheme rather than the Material defaults. Filling the whole screen paints
            // the background wherever the main screen leaves gaps.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
            ) {
                // The callback is remembered against prefs so the screen gets the same lambda
                // instance on every recomposition. Its key changes only if the PrefsManager
                // instance changes, and that instance is itself remembered once per composition.
                WatchShotMainScreen(
                    currentLang.value,
                    remember(prefs) {
                        { lang: String ->
                            prefs.lang = lang
                            // Persist first, then update the state. The state was seeded from
                            // prefs.lang only once, so skipping this assignment would save the
                            // language without recomposing the screen until the activity is
                            // recreated.
                            currentLang.value = lang
                        }
                    },
                )
            }
        }
    }
    //endregion

    //region lambda$687778035 — "RU" label
    @JvmField
    val `lambda$687778035`: @Composable() () -> Unit = {
        Text("RU", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region lambda$1565819036 — "EN" label
    @JvmField
    val `lambda$1565819036`: @Composable() () -> Unit = {
        Text("EN", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region lambda$-266969385 — Dashboard icon
    @JvmField
    val `lambda$-266969385`: @Composable() () -> Unit = {
        Icon(Icons.Default.Dashboard, null)
    }
    //endregion

    //region lambda$1222889536 — Tune icon
    @JvmField
    val `lambda$1222889536`: @Composable() () -> Unit = {
        Icon(Icons.Default.Tune, null)
    }
    //endregion

    //region lambda$-1683977874 — centered camera icon
    @JvmField
    val `lambda$-1683977874`: @Composable() () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // Centering only matters when the caller gives the Box more room than the icon needs.
            // Otherwise the Box wraps the icon at its default Material size. The
            // onPrimaryContainer tint assumes a primaryContainer-colored background behind it.
            Icon(
                Icons.Default.CameraAlt,
                null,
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }
    }
    //endregion

    //region lambda$-65859546 — Tune icon
    @JvmField
    val `lambda$-65859546`: @Composable() () -> Unit = {
        Icon(Icons.Default.Tune, null)
    }
    //endregion

    //region lambda$-1917571917 — camera icon in primary color
    @JvmField
    val `lambda$-1917571917`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.CameraAlt,
            null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion

    //region lambda$-1859589644 — ArrowForward icon
    @JvmField
    val `lambda$-1859589644`: @Composable() () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowForward,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region lambda$408348957 — Visibility icon
    @JvmField
    val `lambda$408348957`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.Visibility,
            null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    //endregion

    //region lambda$158510548 — CloudDownload icon
    @JvmField
    val `lambda$158510548`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.CloudDownload,
            null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    //endregion

    //region lambda$2102482453 — Tune icon
    @JvmField
    val `lambda$2102482453`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.Tune,
            null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    //endregion

    //region lambda$1778474070 — ArrowForward icon
    @JvmField
    val `lambda$1778474070`: @Composable() () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowForward,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region lambda$880218667 — Watch icon
    @JvmField
    val `lambda$880218667`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.Watch,
            null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion

    //region lambda$766608172 — ArrowForward icon
    @JvmField
    val `lambda$766608172`: @Composable() () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowForward,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region lambda$1057552501 — "website" label
    @JvmField
    val `lambda$1057552501`: @Composable() () -> Unit = {
        Text("website")
    }
    //endregion

    //region lambda$-1689190792 — Language icon (18dp)
    @JvmField
    val `lambda$-1689190792`: @Composable() () -> Unit = {
        Icon(Icons.Default.Language, null, Modifier.size(18.dp))
    }
    //endregion

    //region lambda$386588652 — handle label
    @JvmField
    val `lambda$386588652`: @Composable() () -> Unit = {
        Text("@sample_handle")
    }
    //endregion

    //region lambda$-2123796177 — OpenInNew icon (18dp)
    @JvmField
    val `lambda$-2123796177`: @Composable() () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.OpenInNew, null, Modifier.size(18.dp))
    }
    //endregion

    //region lambda$1979354809 — ArrowBack icon
    @JvmField
    val `lambda$1979354809`: @Composable() () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
    }
    //endregion

    //region lambda$902084018 — "RU" label
    @JvmField
    val `lambda$902084018`: @Composable() () -> Unit = {
        Text("RU", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region lambda$-1715652325 — "EN" label
    @JvmField
    val `lambda$-1715652325`: @Composable() () -> Unit = {
        Text("EN", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
    //endregion

    //region lambda$-2146766569 — StarBorder icon
    @JvmField
    val `lambda$-2146766569`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.StarBorder,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region lambda$-1356936407 — Delete icon
    @JvmField
    val `lambda$-1356936407`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.Delete,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region lambda$32731953 — Refresh icon
    @JvmField
    val `lambda$32731953`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.Refresh,
            null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
    //endregion

    //region lambda$333841992 — Update icon (36dp)
    @JvmField
    val `lambda$333841992`: @Composable() () -> Unit = {
        Icon(
            Icons.Default.Update,
            null,
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
    //endregion
}
