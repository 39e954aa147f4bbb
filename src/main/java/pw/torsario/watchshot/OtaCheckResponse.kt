/*
 * Serializable data holder whose property names match snake_case keys in the encoded form.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes as false, empty or zero.
 */
@Serializable
data class OtaCheckResponse(
    val has_update: Boolean = false,
    val app: String = "",
    val platform: String = "",
    val version_name: String = "",
    val version_code: Int = 0,
    val changelog: String = "",
    val download_url: String = "",
    val direct_url: String = "",
    val mandatory: Boolean = false
)
