/*
 * Bundles six boolean flags into one serializable value that describes calibration state.
 */
package pw.torsario.watchshot

import kotlinx.serialization.Serializable

/**
 * Each field is serialized under its property name.
 */
@Serializable
data class CalibrationStatus(
    val isReady: Boolean,
    val hasPortrait: Boolean,
    val hasLandscape: Boolean,
    val hasVideoPortrait: Boolean,
    val hasVideoLandscape: Boolean,
    val usePause: Boolean
)
