/*
 * Groups server info, permission, calibration, settings and app-state objects into one
 * serializable record.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
    val info: ServerInfo,
    val permissions: PermissionStatus,
    val calibration: CalibrationStatus,
    val settings: UserSettings,
    val appState: AppState
)
