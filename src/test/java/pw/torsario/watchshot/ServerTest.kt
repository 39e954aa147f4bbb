/*
 * Runs the app's HTTP server under Robolectric and drives it as a watch would, over real HTTP on
 * 127.0.0.1. Before each test the service is created and the test camera is made active with a
 * portrait point (0.5, 0.75) and a landscape point (0.25, 0.5). After each test the service is
 * destroyed and the phone stopped. The tests check the /config body, and how POST /command/<name>
 * answers and whether it taps.
 */
package pw.torsario.watchshot

import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import pw.torsario.watchshot.MainActivityTest.Companion.CAM
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ServerTest {
    private val phone = Phone()
    private val prefs = PrefsManager(phone.app)
    private lateinit var server: ServiceController<ServerService>

    @Before
    fun setUp() {
        server = Robolectric.buildService(ServerService::class.java).create()
        prefs.saveCameraPackage(CAM)
        prefs.savePortraitPoint(CAM, 0.5f, 0.75f)
        prefs.saveLandscapePoint(CAM, 0.25f, 0.5f)
    }

    @After
    fun tearDown() { server.destroy(); phone.stop() }

    /**
     * Reading inputStream is what sends the request, and HttpURLConnection throws on an error
     * status, so every call here expects a 2xx answer and returns its body as text.
     */
    private fun call(method: String, path: String): String =
        (URL("http://127.0.0.1:${ServerService.PORT}$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            inputStream.bufferedReader().use { it.readText() }
        }

    private fun command(name: String) = Json.decodeFromString<ApiResponse>(call("POST", "/command/$name"))

    @Test
    fun configAnswersWithThePrefsUnderTheirKeys() {
        prefs.isCameraCheckRequired = false
        prefs.isDownloadAfterShootEnabled = true
        val body = call("GET", "/config")
        // Raw substrings pin the exact JSON key names, which decoding into AppConfig alone would
        // not show.
        for (pair in listOf("\"cameraPkg\":\"$CAM\"", "\"cameraCheckRequired\":false", "\"downloadAfterShoot\":true", "\"isReady\":true", "\"usePause\":true", "\"activeConfigPackage\":\"$CAM\""))
            assertTrue(pair, pair in body)
        val config = Json.decodeFromString<AppConfig>(body)
        assertEquals("1.2.0", config.info.version)
        assertEquals(PermissionStatus(a11y = false, batt = false, over = false), config.permissions)
        assertEquals(CalibrationStatus(true, true, true, false, false, true), config.calibration)
    }

    @Test
    fun shootTapsThePointOfTheCurrentOrientation() {
        val click = phone.grantAll()
        phone.bringToFront(CAM)
        assertEquals(ApiResponse("ok"), command("shoot"))
        RuntimeEnvironment.setQualifiers("+land")
        assertEquals(ApiResponse("ok"), command("shoot"))
        // Taps are the saved fractions times the screen: portrait (0.5, 0.75) gives (160, 352),
        // and after the switch to landscape, (0.25, 0.5) gives (117, 160) on the turned screen.
        assertEquals(listOf(160 to 352, 117 to 160), phone.taps(click))
    }

    @Test
    fun commandsAreRefusedWhenTheyCannotLand() {
        // Checks come in order: first a click service that is not connected, then a camera that is
        // not in front, then, with the front check off, pause without a calibrated pause point.
        // Only the final shoot taps.
        assertEquals(ApiResponse("error", "click service not connected"), command("shoot"))
        val click = phone.grantAll()
        phone.bringToFront("com.example.other")
        assertEquals(ApiResponse("error", "camera not in front"), command("shoot"))
        prefs.isCameraCheckRequired = false
        assertEquals(ApiResponse("error", "not calibrated"), command("pause"))
        assertEquals(ApiResponse("ok"), command("shoot"))
        assertEquals(1, phone.taps(click).size)
    }
}
