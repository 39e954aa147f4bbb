/*
 * Checks update lookup against a local Ktor mirror that serves one release with version_code 5.
 * JUnit makes a fresh instance for each test, so each test starts its own mirror on port 8091.
 * tearDown must stop it before the next test binds the same port.
 */
package pw.torsario.watchshot

import io.ktor.http.ContentType
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val phone = Phone()
    private var release = """{"version_name": "1.3.0", "version_code": 5, "changelog": "Faster photos", "mandatory": false}"""

    // A mirror on this machine that answers only the app's own query.
    private val mirror = embeddedServer(CIO, port = 8091, host = "127.0.0.1") {
        routing {
            get("/api/collections/releases/records") {
                val query = call.request.queryParameters
                // Only the exact filter and sort get the release, and any other query gets an
                // empty list, so a pass also proves which query the app sends.
                val ours = query["filter"] == "(app.slug='watchshot-android')" && query["sort"] == "-version_code"
                call.respondText(if (ours) """{"items": [$release]}""" else """{"items": []}""", ContentType.Application.Json)
            }
        }
    }.start(wait = false)

    @After
    fun tearDown() { phone.stop(); mirror.stop(100, 500) }

    @Test
    fun newerReleaseComesBackAndAnEqualOneDoesNot() = runBlocking {
        UpdateManager.mirrors = listOf("http://127.0.0.1:8091")
        assertEquals("1.3.0", UpdateManager.checkForUpdate(4)?.version_name)
        // A release whose code equals the current one is not an update.
        assertNull(UpdateManager.checkForUpdate(5))
    }

    @Test
    fun oneDeadMirrorDoesNotStopTheOther() = runBlocking {
        // The first mirror is expected to fail, and the lookup must still reach the second.
        UpdateManager.mirrors = listOf("http://127.0.0.1:9", "http://127.0.0.1:8091")
        assertEquals(5, UpdateManager.checkForUpdate(4)?.version_code)
    }

    @Test
    fun newerReleaseOpensTheUpdateDialog() {
        PrefsManager(phone.app).lang = "en"
        UpdateManager.mirrors = listOf("http://127.0.0.1:8091")
        // The dialog arrives on its own after the lookup finishes, so the test waits for its title
        // instead of reading the screen at once.
        phone.launch()
        assertTrue(phone.waitFor("Update available"))
        assertTrue(listOf("1.3.0", "Faster photos", "Download", "Download (mirror)").all { it in phone.texts() })
        assertTrue(phone.tap("Later"))
        assertFalse("Update available" in phone.texts())
    }
}
