package pw.torsario.watchshot

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.IBinder
import android.os.PowerManager
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.io.ByteArrayOutputStream

/**
 * The watch's way in: a foreground service that runs the HTTP server on 127.0.0.1:8080.
 */
class ServerService : Service() {
    private var server: EmbeddedServer<*, *>? = null

    override fun onCreate() {
        super.onCreate()
        val t = Trans.get(PrefsManager(this).lang)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(NotificationChannel(CHANNEL, t.notifTitle, NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL).setContentTitle(t.notifTitle).setContentText(t.notifDesc)
            .setSmallIcon(android.R.drawable.ic_menu_camera).setOngoing(true).build()
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
        server = embeddedServer(CIO, port = PORT, host = "127.0.0.1") { watchApi(this@ServerService) }.start(wait = false)
        running.value = true
    }

    override fun onDestroy() { server?.stop(100, 500); running.value = false; super.onDestroy() }
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val PORT = 8080
        private const val CHANNEL = "watchshot"
        /** True while the server runs; the main tab shows serverActive from it. */
        val running = mutableStateOf(false)
    }
}

fun Application.watchApi(context: Context) {
    install(ContentNegotiation) { json() }
    routing {
        get("/config") { call.respond(appConfig(context)) }
        post("/command/{cmd}") { call.respond(runCommand(context, call.parameters["cmd"] ?: "")) }
        get("/photo") {
            val jpeg = latestPhoto(context)
            if (jpeg == null) call.respond(HttpStatusCode.NotFound, ApiResponse("error", "no photo")) else call.respondBytes(jpeg, ContentType.Image.JPEG)
        }
    }
}

fun appConfig(context: Context): AppConfig {
    val prefs = PrefsManager(context)
    val pkg = prefs.cameraPackage
    val front = ClickService.currentPackage
    return AppConfig(
        info = ServerInfo("ok", BuildConfig.VERSION_NAME, (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive, (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked),
        permissions = permissionStatus(context, prefs),
        calibration = CalibrationStatus(prefs.isCalibrated, prefs.hasPortrait(), prefs.hasLandscape(), prefs.hasVideoV(), prefs.hasVideoH(), prefs.isPauseEnabled),
        settings = UserSettings(prefs.isVideoEnabled, pkg, prefs.isCameraCheckRequired, prefs.isDownloadAfterShootEnabled),
        appState = AppState(pkg != null && front == pkg, front, pkg)
    )
}

/** Taps the active camera's point for the command in the current orientation. */
@Suppress("DEPRECATION")
fun runCommand(context: Context, cmd: String): ApiResponse {
    val prefs = PrefsManager(context)
    val pkg = prefs.cameraPackage ?: return ApiResponse("error", "no camera selected")
    val dm = DisplayMetrics(); (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(dm)
    val landscape = dm.widthPixels > dm.heightPixels
    val point = when (cmd) {
        "shoot" -> if (landscape) prefs.hasLandscape(pkg) to prefs.getLandscapePoint(pkg) else prefs.hasPortrait(pkg) to prefs.getPortraitPoint(pkg)
        "switch_video" -> if (landscape) prefs.hasSwitchVidH(pkg) to prefs.getSwitchVidH(pkg) else prefs.hasSwitchVidV(pkg) to prefs.getSwitchVidV(pkg)
        "switch_photo" -> if (landscape) prefs.hasSwitchPicH(pkg) to prefs.getSwitchPicH(pkg) else prefs.hasSwitchPicV(pkg) to prefs.getSwitchPicV(pkg)
        "pause" -> if (landscape) prefs.hasPauseH(pkg) to prefs.getPauseH(pkg) else prefs.hasPauseV(pkg) to prefs.getPauseV(pkg)
        else -> return ApiResponse("error", "unknown command")
    }
    if (!point.first) return ApiResponse("error", "not calibrated")
    val clicker = ClickService.instance ?: return ApiResponse("error", "click service not connected")
    if (prefs.isCameraCheckRequired && ClickService.currentPackage != pkg) return ApiResponse("error", "camera not in front")
    return if (clicker.tap(point.second.x * dm.widthPixels, point.second.y * dm.heightPixels)) ApiResponse("ok") else ApiResponse("error", "tap failed")
}

/** The newest image in MediaStore as JPEG, its longer side set by prefs.photoQuality. */
fun latestPhoto(context: Context): ByteArray? {
    val uri = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")
        ?.use { if (it.moveToFirst()) ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0)) else null } ?: return null
    val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
    val side = when (PrefsManager(context).photoQuality) { "low" -> 240; "high" -> 960; else -> 480 }
    val scale = side.toFloat() / maxOf(bitmap.width, bitmap.height)
    val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    return ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}
