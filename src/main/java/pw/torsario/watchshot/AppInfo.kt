/*
 * Pairs a label and pkg string with a Compose ImageBitmap icon; unlike its neighbours, not
 * serializable.
 */
package pw.torsario.watchshot

import androidx.compose.ui.graphics.ImageBitmap

data class AppInfo(val label: String, val pkg: String, val icon: ImageBitmap)
