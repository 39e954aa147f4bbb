/*
 * Serializable wrapper that decodes a payload's items array into a list of OtaCheckResponse
 * entries.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

@Serializable
data class UpdateResponse(val items: List<OtaCheckResponse>)
