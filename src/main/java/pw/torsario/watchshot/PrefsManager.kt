/*
 * Persists app settings and per-camera-app tap points in one private SharedPreferences file.
 * Per-package keys are built as "<pkg>_<name>", and each point is stored as two floats under
 * "<key>_x" and "<key>_y" through savePoint, getPoint and removePoint. Saving a camera package
 * makes it the active one and records it in the calibrated set, and removeCamera undoes both and
 * erases that package's points and flags. The overloads without a package read cameraPackage on
 * every call and fall back to false or do nothing when none is stored.
 */
package pw.torsario.watchshot

import android.content.Context

class PrefsManager(context: Context) {
    /**
     * clearAllData wipes this whole file except the language.
     */
    private val prefs = context.getSharedPreferences("watchshot_prefs", Context.MODE_PRIVATE)
    
    /**
     * The elvis covers a null from getString, so callers always get a value, "ru" when unset.
     */
    var lang: String
        get() = prefs.getString("app_lang", "ru") ?: "ru"
        set(value) = prefs.edit().putString("app_lang", value).apply()

    var isOnboardingComplete: Boolean
        get() = prefs.getBoolean("onboarding_done", false)
        set(value) = prefs.edit().putBoolean("onboarding_done", value).apply()
        
    /**
     * Video is off by default per package, while pause (below) defaults to on.
     */
    fun isVideoEnabled(pkg: String): Boolean = prefs.getBoolean("${pkg}_video_enabled", false)
    fun setVideoEnabled(pkg: String, value: Boolean) = prefs.edit().putBoolean("${pkg}_video_enabled", value).apply()

    fun isPauseEnabled(pkg: String): Boolean = prefs.getBoolean("${pkg}_pause_enabled", true)
    fun setPauseEnabled(pkg: String, value: Boolean) = prefs.edit().putBoolean("${pkg}_pause_enabled", value).apply()

    /**
     * With no active camera these return the same values as the per-package defaults: false for
     * video, true for pause.
     */
    val isVideoEnabled: Boolean get() = cameraPackage?.let { isVideoEnabled(it) } ?: false
    val isPauseEnabled: Boolean get() = cameraPackage?.let { isPauseEnabled(it) } ?: true

    var isCameraCheckRequired: Boolean
        get() = prefs.getBoolean("cam_check_req", true)
        set(value) = prefs.edit().putBoolean("cam_check_req", value).apply()

    var isBatteryOverrideEnabled: Boolean
        get() = prefs.getBoolean("batt_override", false)
        set(value) = prefs.edit().putBoolean("batt_override", value).apply()

    var isA11yOverrideEnabled: Boolean
        get() = prefs.getBoolean("a11y_override", false)
        set(value) = prefs.edit().putBoolean("a11y_override", value).apply()

    var isOverlayOverrideEnabled: Boolean
        get() = prefs.getBoolean("over_override", false)
        set(value) = prefs.edit().putBoolean("over_override", value).apply()

    var isDownloadAfterShootEnabled: Boolean
        get() = prefs.getBoolean("download_after_shoot", false)
        set(value) = prefs.edit().putBoolean("download_after_shoot", value).apply()

    var photoQuality: String
        get() = prefs.getString("photo_quality", "medium") ?: "medium"
        set(value) = prefs.edit().putString("photo_quality", value).apply()

    // Current active camera package that WatchShot targets
    val cameraPackage: String? get() = prefs.getString("camera_pkg", null)

    /**
     * Both steps are needed: the first sets the active target and the second lists the package,
     * whether or not all of its points are saved yet.
     */
    fun saveCameraPackage(pkg: String) {
        prefs.edit().putString("camera_pkg", pkg).apply()
        addCalibratedCamera(pkg)
    }

    private fun addCalibratedCamera(pkg: String) {
        // The stored set is copied before changing it rather than edited in place; adding a
        // package already present leaves the set unchanged.
        val set = getCalibratedCameras().toMutableSet()
        set.add(pkg)
        prefs.edit().putStringSet("calibrated_cameras", set).apply()
    }

    fun getCalibratedCameras(): Set<String> = prefs.getStringSet("calibrated_cameras", emptySet()) ?: emptySet()

    /**
     * Everything goes through one editor and one apply. The ten names below must match the point
     * keys used by the save methods, or a new point's keys would survive removal. Removing an
     * unknown package only rewrites the set unchanged.
     */
    fun removeCamera(pkg: String) {
        val set = getCalibratedCameras().toMutableSet()
        set.remove(pkg)
        val editor = prefs.edit().putStringSet("calibrated_cameras", set)
        listOf("p_shutter", "l_shutter", "v_switch_vid", "v_switch_pic", "v_pause", "h_switch_vid", "h_switch_pic", "h_pause", "v_flip_cam", "h_flip_cam").forEach {
            editor.remove("${pkg}_${it}_x").remove("${pkg}_${it}_y")
        }
        editor.remove("${pkg}_video_enabled")
        editor.remove("${pkg}_pause_enabled")
        // The active package is cleared only when it is the one being removed, so removing another
        // camera keeps the current target.
        if (cameraPackage == pkg) editor.remove("camera_pkg")
        editor.apply()
    }

    /**
     * Coordinates are stored as given; all default values used below lie between 0 and 1.
     */
    data class Point(val x: Float, val y: Float)
    
    // Portrait
    fun savePortraitPoint(pkg: String, x: Float, y: Float) = savePoint("${pkg}_p_shutter", x, y)
    /**
     * Never fails: an unsaved point returns the default (0.5, 0.8), so use hasPortrait to tell a
     * real point from a default.
     */
    fun getPortraitPoint(pkg: String): Point = getPoint("${pkg}_p_shutter", 0.5f, 0.8f)
    /**
     * Presence is judged by the _x key alone; savePoint always writes both coordinates together.
     */
    fun hasPortrait(pkg: String): Boolean = prefs.contains("${pkg}_p_shutter_x")
    fun removePortrait(pkg: String) = removePoint("${pkg}_p_shutter")

    // Landscape
    fun saveLandscapePoint(pkg: String, x: Float, y: Float) = savePoint("${pkg}_l_shutter", x, y)
    fun getLandscapePoint(pkg: String): Point = getPoint("${pkg}_l_shutter", 0.8f, 0.5f)
    fun hasLandscape(pkg: String): Boolean = prefs.contains("${pkg}_l_shutter_x")
    fun removeLandscape(pkg: String) = removePoint("${pkg}_l_shutter")

    // Video Extended V
    fun saveSwitchVidV(pkg: String, x: Float, y: Float) = savePoint("${pkg}_v_switch_vid", x, y)
    fun getSwitchVidV(pkg: String): Point = getPoint("${pkg}_v_switch_vid", 0.3f, 0.8f)
    fun hasSwitchVidV(pkg: String): Boolean = prefs.contains("${pkg}_v_switch_vid_x")
    fun removeSwitchVidV(pkg: String) = removePoint("${pkg}_v_switch_vid")

    fun saveSwitchPicV(pkg: String, x: Float, y: Float) = savePoint("${pkg}_v_switch_pic", x, y)
    fun getSwitchPicV(pkg: String): Point = getPoint("${pkg}_v_switch_pic", 0.7f, 0.8f)
    fun hasSwitchPicV(pkg: String): Boolean = prefs.contains("${pkg}_v_switch_pic_x")
    fun removeSwitchPicV(pkg: String) = removePoint("${pkg}_v_switch_pic")

    fun savePauseV(pkg: String, x: Float, y: Float) = savePoint("${pkg}_v_pause", x, y)
    fun getPauseV(pkg: String): Point = getPoint("${pkg}_v_pause", 0.5f, 0.7f)
    fun hasPauseV(pkg: String): Boolean = prefs.contains("${pkg}_v_pause_x")
    fun removePauseV(pkg: String) = removePoint("${pkg}_v_pause")

    /**
     * Both switch points are required, and the pause point only when pause is enabled. For
     * example, with pause disabled and both switches saved this is true even with no v_pause
     * point.
     */
    fun hasVideoV(pkg: String): Boolean = hasSwitchVidV(pkg) && hasSwitchPicV(pkg) && (!isPauseEnabled(pkg) || hasPauseV(pkg))

    // Video Extended H
    fun saveSwitchVidH(pkg: String, x: Float, y: Float) = savePoint("${pkg}_h_switch_vid", x, y)
    fun getSwitchVidH(pkg: String): Point = getPoint("${pkg}_h_switch_vid", 0.8f, 0.3f)
    fun hasSwitchVidH(pkg: String): Boolean = prefs.contains("${pkg}_h_switch_vid_x")
    fun removeSwitchVidH(pkg: String) = removePoint("${pkg}_h_switch_vid")

    fun saveSwitchPicH(pkg: String, x: Float, y: Float) = savePoint("${pkg}_h_switch_pic", x, y)
    fun getSwitchPicH(pkg: String): Point = getPoint("${pkg}_h_switch_pic", 0.8f, 0.7f)
    fun hasSwitchPicH(pkg: String): Boolean = prefs.contains("${pkg}_h_switch_pic_x")
    fun removeSwitchPicH(pkg: String) = removePoint("${pkg}_h_switch_pic")

    fun savePauseH(pkg: String, x: Float, y: Float) = savePoint("${pkg}_h_pause", x, y)
    fun getPauseH(pkg: String): Point = getPoint("${pkg}_h_pause", 0.7f, 0.5f)
    fun hasPauseH(pkg: String): Boolean = prefs.contains("${pkg}_h_pause_x")
    fun removePauseH(pkg: String) = removePoint("${pkg}_h_pause")

    /**
     * Same rule as hasVideoV, applied to the h_ points.
     */
    fun hasVideoH(pkg: String): Boolean = hasSwitchVidH(pkg) && hasSwitchPicH(pkg) && (!isPauseEnabled(pkg) || hasPauseH(pkg))

    // Frontal Flips
    fun saveFlipCamV(pkg: String, x: Float, y: Float) = savePoint("${pkg}_v_flip_cam", x, y)
    fun getFlipCamV(pkg: String): Point = getPoint("${pkg}_v_flip_cam", 0.8f, 0.8f)
    fun hasFlipCamV(pkg: String): Boolean = prefs.contains("${pkg}_v_flip_cam_x")
    fun removeFlipCamV(pkg: String) = removePoint("${pkg}_v_flip_cam")

    fun saveFlipCamH(pkg: String, x: Float, y: Float) = savePoint("${pkg}_h_flip_cam", x, y)
    fun getFlipCamH(pkg: String): Point = getPoint("${pkg}_h_flip_cam", 0.8f, 0.2f)
    fun hasFlipCamH(pkg: String): Boolean = prefs.contains("${pkg}_h_flip_cam_x")
    fun removeFlipCamH(pkg: String) = removePoint("${pkg}_h_flip_cam")

    // Overall Calibrated
    fun isCalibrated(pkg: String): Boolean {
        val hasCore = hasPortrait(pkg) && hasLandscape(pkg)
        // For example, with video disabled, saved portrait and landscape shutters are enough; with
        // video enabled, all of the V and H video points are also required. Flip points are never
        // checked.
        return if (isVideoEnabled(pkg)) hasCore && hasVideoV(pkg) && hasVideoH(pkg) else hasCore
    }

    // Helpers by active camera pkg
    val isCalibrated: Boolean get() = cameraPackage?.let { isCalibrated(it) } ?: false
    /**
     * Each call reads the active package again, so the result follows the latest saveCameraPackage
     * or removeCamera.
     */
    fun hasPortrait(): Boolean = cameraPackage?.let { hasPortrait(it) } ?: false
    fun hasLandscape(): Boolean = cameraPackage?.let { hasLandscape(it) } ?: false
    fun hasVideoV(): Boolean = cameraPackage?.let { hasVideoV(it) } ?: false
    fun hasVideoH(): Boolean = cameraPackage?.let { hasVideoH(it) } ?: false

    /**
     * Returns null and removes nothing when no active camera is stored.
     */
    fun removePortrait() = cameraPackage?.let { removePortrait(it) }
    fun removeLandscape() = cameraPackage?.let { removeLandscape(it) }
    fun removeSwitchVidV() = cameraPackage?.let { removeSwitchVidV(it) }
    fun removeSwitchPicV() = cameraPackage?.let { removeSwitchPicV(it) }
    fun removePauseV() = cameraPackage?.let { removePauseV(it) }
    fun removeSwitchVidH() = cameraPackage?.let { removeSwitchVidH(it) }
    fun removeSwitchPicH() = cameraPackage?.let { removeSwitchPicH(it) }
    fun removePauseH() = cameraPackage?.let { removePauseH(it) }

    fun clearAllData() {
        // The language is read first because clear would otherwise drop it along with the
        // onboarding flag, the active camera and every point.
        val lang = this.lang
        prefs.edit().clear().putString("app_lang", lang).apply()
    }

    private fun savePoint(key: String, x: Float, y: Float) {
        // Both coordinates go in one edit so they are committed together.
        prefs.edit().putFloat("${key}_x", x).putFloat("${key}_y", y).apply()
    }
    
    private fun removePoint(key: String) {
        prefs.edit().remove("${key}_x").remove("${key}_y").apply()
    }

    private fun getPoint(key: String, defX: Float, defY: Float): Point {
        // Each coordinate falls back to its default on its own, so a lone stored _x pairs with the
        // default y.
        return Point(prefs.getFloat("${key}_x", defX), prefs.getFloat("${key}_y", defY))
    }
}
