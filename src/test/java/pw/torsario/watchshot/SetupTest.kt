/*
 * Drives the setup screens and the calibration overlay through tapped texts and checks what lands
 * in PrefsManager. Each test sets English and installs a camera app labelled Snap, so the step
 * labels and the picker entry match the strings asserted. Tests that save the camera package
 * before launch start with the calibration steps already shown.
 */
package pw.torsario.watchshot

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pw.torsario.watchshot.MainActivityTest.Companion.CAM

@RunWith(RobolectricTestRunner::class)
class SetupTest {
    private val phone = Phone()
    private val prefs = PrefsManager(phone.app)

    @Before
    fun setUp() {
        prefs.lang = "en"
        phone.installCamera(CAM, "Snap")
    }

    @After
    fun tearDown() = phone.stop()

    @Test
    fun pickerListsCameraAppsAndMakesTheChoiceActive() {
        phone.launch().idle()
        assertTrue(phone.tap("4. Select Camera"))
        // The picker fills in after the tap, so the test waits for the list rather than reading it
        // at once.
        assertTrue(phone.waitFor("Snap"))
        assertTrue(phone.tap("Snap"))
        assertEquals(CAM, prefs.cameraPackage)
        assertTrue("5. Shutter (Portrait)" in phone.texts())
    }

    @Test
    fun calibrationStepSavesTheDraggedDotAsScreenFractions() {
        prefs.saveCameraPackage(CAM)
        phone.launch().idle()
        assertTrue(phone.tap("6. Shutter (Landscape)"))
        assertTrue("Drag the blue target to the shutter button" in phone.texts())
        // The landscape dot is dragged by a fixed offset and saved as fractions of the screen,
        // expected here as (0.25, 0.2).
        phone.drag("H", 80f, 94f)
        assertTrue(phone.tap("DONE"))
        val point = prefs.getLandscapePoint(CAM)
        assertEquals(0.25f, point.x, 0.001f)
        assertEquals(0.2f, point.y, 0.001f)
        assertFalse("Drag the blue target to the shutter button" in phone.texts())
        assertTrue("RESET" in phone.texts())
    }

    @Test
    fun doneWithNoCameraSavesNothingAndKeepsTheOverlay() {
        // The overlay is started directly with no camera chosen, so DONE must leave it up and
        // write no calibration.
        phone.app.startService(Intent(phone.app, CalibrationService::class.java))
        phone.idle()
        assertTrue(phone.tap("DONE"))
        assertTrue("DONE" in phone.texts())
        assertTrue(prefs.getCalibratedCameras().isEmpty())
    }

    @Test
    fun videoAndPauseStepsFollowTheirSwitches() {
        prefs.saveCameraPackage(CAM)
        phone.launch().idle()
        assertFalse("7. Switch to Video (V)" in phone.texts())
        assertTrue(phone.tap("video control (beta)"))
        assertTrue(listOf("7. Switch to Video (V)", "9. Pause Button (V)", "12. Pause Button (H)").all { it in phone.texts() })
        // Turning pause off is saved per camera and removes the pause step from the list, while
        // the steps that switch between video and photo stay.
        assertTrue(phone.tap("use pause button"))
        assertFalse(prefs.isPauseEnabled(CAM))
        assertFalse("9. Pause Button (V)" in phone.texts())
        assertTrue("11. Switch to Photo (H)" in phone.texts())
    }

    @Test
    fun resetAndDeleteRemoveWhatTheyName() {
        val other = "com.example.other"
        prefs.saveCameraPackage(other)
        prefs.savePortraitPoint(other, 0.5f, 0.5f)
        prefs.saveCameraPackage(CAM)
        prefs.savePortraitPoint(CAM, 0.5f, 0.8f)
        prefs.saveLandscapePoint(CAM, 0.8f, 0.5f)
        phone.launch().idle()
        // The first RESET shown clears the landscape point only, and the portrait point survives.
        assertTrue(phone.tap("RESET"))
        assertTrue(prefs.hasPortrait(CAM))
        assertFalse(prefs.hasLandscape(CAM))

        assertTrue(phone.tap("NEXT"))
        assertTrue(phone.tap("manage cameras"))
        assertTrue(listOf(other, "Snap", "Active Camera").all { it in phone.texts() })
        // Both cameras are listed. The first Delete removes the other package's points and leaves
        // the active camera in place.
        assertTrue(phone.tap("Delete"))
        assertEquals(setOf(CAM), prefs.getCalibratedCameras())
        assertEquals(CAM, prefs.cameraPackage)
        assertFalse(prefs.hasPortrait(other))
    }
}
