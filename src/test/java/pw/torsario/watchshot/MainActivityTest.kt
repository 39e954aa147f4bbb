package pw.torsario.watchshot

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val phone = Phone()
    private val prefs = PrefsManager(phone.app)

    @After
    fun tearDown() = phone.stop()

    private fun launchMain() {
        prefs.lang = "en"
        prefs.isOnboardingComplete = true
        phone.launch().idle()
    }

    @Test
    fun startsTheServerAndShowsTheMainScreen() {
        launchMain()
        val texts = phone.texts()
        for (text in listOf("watchshot", "v1.2.0", "main", "settings", "SERVER ACTIVE", "CAMERA", "not selected", "Vertical: NO")) assertTrue(text, text in texts)
    }

    @Test
    fun languageToggleTranslatesTheScreenAndIsKept() {
        launchMain()
        assertTrue(phone.tap("RU"))
        assertTrue("главная" in phone.texts())
        assertEquals("ru", prefs.lang)
    }

    @Test
    fun settingsSwitchesWriteTheirPrefs() {
        launchMain()
        assertTrue(phone.tap("settings"))
        assertTrue(phone.tap("Camera Check"))
        assertTrue(phone.tap("Download photo"))
        assertFalse(prefs.isCameraCheckRequired)
        assertTrue(prefs.isDownloadAfterShootEnabled)
    }

    @Test
    fun noticeShowsOnlyWhileSomethingIsMissingAndLeadsToSetup() {
        phone.grantAll()
        prefs.saveCameraPackage(CAM)
        prefs.savePortraitPoint(CAM, 0.5f, 0.8f)
        prefs.saveLandscapePoint(CAM, 0.8f, 0.5f)
        launchMain()
        assertFalse("notice" in phone.texts())
        prefs.removeLandscape()
        phone.activity.pause().resume()
        phone.idle()
        assertTrue("notice" in phone.texts())
        assertTrue(phone.tap("setup"))
        assertTrue("instructions:" in phone.texts())
    }

    companion object {
        const val CAM = "com.example.camera"
    }
}
