package pw.torsario.watchshot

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
