/*
 * Serializable status snapshot with version, screen and lock flags.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

@Serializable
data class ServerInfo(val status: String, val version: String, val screenOn: Boolean, val isLocked: Boolean)
