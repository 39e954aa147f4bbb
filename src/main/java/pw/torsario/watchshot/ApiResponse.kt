/*
 * Serializable reply with a status string and an optional message that is null when absent.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse(val status: String, val message: String? = null)
