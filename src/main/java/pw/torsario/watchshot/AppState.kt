/*
 * Serializable snapshot of whether the camera is running, plus two nullable package names.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

@Serializable
data class AppState(
    val isCameraRunning: Boolean,
    val currentPackage: String?,
    val activeConfigPackage: String?
)
