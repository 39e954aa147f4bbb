/*
 * Holds serializable user options; only cameraPkg may be null, and every other field is a required
 * boolean.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

@Serializable
data class UserSettings(
    val videoEnabled: Boolean,
    val cameraPkg: String?,
    val cameraCheckRequired: Boolean,
    val downloadAfterShoot: Boolean
)
