package pw.torsario.watchshot

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.IBinder
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils

@Suppress("DEPRECATION")
class CalibrationService : Service() {
    private lateinit var windowManager: WindowManager
    private lateinit var prefs: PrefsManager
    private var activeDot: FrameLayout? = null
    private var centerCard: LinearLayout? = null
    // 1 = portrait shutter, 2 = landscape shutter, 7..9 = vertical switch/pause, 10..12 = horizontal switch/pause
    private var mode = 1
    private var pkgName: String? = null

    override fun onCreate() { super.onCreate(); windowManager = getSystemService(WINDOW_SERVICE) as WindowManager; prefs = PrefsManager(this) }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mode = intent?.getIntExtra("mode", 1) ?: 1
        pkgName = intent?.getStringExtra("pkg") ?: prefs.cameraPackage
        showUI(); openCamera(); return START_NOT_STICKY
    }

    private fun openCamera() {
        val pkg = pkgName ?: prefs.cameraPackage
        // With no package, falls back to the generic still-camera intent.
        val camIntent = if (pkg != null) packageManager.getLaunchIntentForPackage(pkg) else Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
        // Launch failures, including a package with no launch intent, are ignored and the overlay
        // stays up.
        camIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); try { startActivity(camIntent) } catch (_: Exception) { }
    }

    private fun showUI() {
        // Clears any previous overlay so a repeated start command doesn't stack duplicate windows.
        removeViews(); val t = Trans.get(prefs.lang)
        // Real metrics include the system bars, matching the raw touch coordinates used when
        // dragging and saving.
        val displayMetrics = DisplayMetrics(); windowManager.defaultDisplay.getRealMetrics(displayMetrics)

        centerCard = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(60, 60, 60, 60)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC161616")); cornerRadius = 40f; setStroke(2, Color.DKGRAY)
            }
        }

        val instruction = when(mode) {
            1 -> t.calibShutterHintV
            2 -> t.calibShutterHintH
            7, 10 -> t.calibSwitchVidHint
            8, 11 -> t.calibSwitchPicHint
            9, 12 -> t.calibPauseHint
            else -> ""
        }

        centerCard?.addView(TextView(this).apply { text = instruction; setTextColor(Color.WHITE); textSize = 15f; setTypeface(null, Typeface.BOLD); gravity = Gravity.CENTER; setPadding(0, 0, 0, 40) })
        centerCard?.addView(Button(this).apply { text = t.done; setBackgroundColor(Color.parseColor("#E57373")); setTextColor(Color.BLACK); setTypeface(null, Typeface.BOLD); setOnClickListener { saveAndExit() } })
        windowManager.addView(centerCard, createParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER })

        // Red marks vertical modes and blue marks horizontal ones.
        val color = if (mode == 1 || mode == 7 || mode == 8 || mode == 9) Color.RED else Color.BLUE
        pkgName?.let { pkg ->
            val p = when(mode) {
                1 -> prefs.getPortraitPoint(pkg)
                2 -> prefs.getLandscapePoint(pkg)
                7 -> prefs.getSwitchVidV(pkg)
                8 -> prefs.getSwitchPicV(pkg)
                9 -> prefs.getPauseV(pkg)
                10 -> prefs.getSwitchVidH(pkg)
                11 -> prefs.getSwitchPicH(pkg)
                12 -> prefs.getPauseH(pkg)
                else -> PrefsManager.Point(0.5f, 0.5f)
            }
            val label = when(mode) {
                1, 7, 10 -> "V"
                8, 11 -> "P"
                9, 12 -> "||"
                else -> "H"
            }
            // Switch and pause modes use a smaller dot.
            val dotSize = if (mode > 6) 110 else 150
            // Stored points are screen fractions. For example, 0.5 on a 1080-pixel-wide screen
            // places the centre at 540.
            activeDot = createDot(color, label, (p.x * displayMetrics.widthPixels).toInt(), (p.y * displayMetrics.heightPixels).toInt(), dotSize)
            windowManager.addView(activeDot, activeDot?.layoutParams)
        }
    }

    private fun createDot(color: Int, label: String, x: Int, y: Int, size: Int): FrameLayout {
        return FrameLayout(this).apply {
            val fillColor = ColorUtils.setAlphaComponent(color, 80)
            addView(View(context).apply { background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(fillColor); setStroke(4, Color.WHITE) } }, FrameLayout.LayoutParams(size, size))
            addView(View(context).apply { setBackgroundColor(Color.WHITE) }, FrameLayout.LayoutParams(size, 2).apply { gravity = Gravity.CENTER })
            addView(View(context).apply { setBackgroundColor(Color.WHITE) }, FrameLayout.LayoutParams(2, size).apply { gravity = Gravity.CENTER })
            addView(TextView(context).apply { text = label; setTextColor(Color.WHITE); gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL; setPadding(0, 15, 0, 0); textSize = 12f; setTypeface(null, Typeface.BOLD) }, FrameLayout.LayoutParams(size, size))
            // With TOP|START gravity, x and y are offsets from the top-left corner, so subtracting
            // half the size centres the dot on the target point.
            layoutParams = createParams(size, size).apply { gravity = Gravity.TOP or Gravity.START; this.x = x - size / 2; this.y = y - size / 2 }
            // Dragging recentres the dot under the finger using raw screen coordinates, which
            // match the real-metrics frame. Other touch actions return false.
            setOnTouchListener { v, event -> if (event.action == android.view.MotionEvent.ACTION_MOVE) { val p = v.layoutParams as WindowManager.LayoutParams; p.x = (event.rawX - size/2).toInt(); p.y = (event.rawY - size/2).toInt(); windowManager.updateViewLayout(v, p); true } else false }
        }
    }

    /**
     * Not focusable, so key input still reaches the camera app underneath.
     */
    private fun createParams(w: Int, h: Int) = WindowManager.LayoutParams(w, h, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT)

    private fun saveAndExit() {
        val dm = DisplayMetrics(); windowManager.defaultDisplay.getRealMetrics(dm)
        val p = activeDot?.layoutParams as? WindowManager.LayoutParams ?: return
        // Converts the dot's top-left window offset back to its centre as a fraction of the real
        // screen, undoing the half-size shift in createDot. For example, x 465 with width 150 on a
        // 1080-pixel screen gives (465 + 75) / 1080 = 0.5.
        val x = (p.x + p.width / 2f) / dm.widthPixels; val y = (p.y + p.height / 2f) / dm.heightPixels
        val pkg = pkgName ?: return
        when(mode) {
            1 -> prefs.savePortraitPoint(pkg, x, y)
            2 -> prefs.saveLandscapePoint(pkg, x, y)
            7 -> prefs.saveSwitchVidV(pkg, x, y)
            8 -> prefs.saveSwitchPicV(pkg, x, y)
            9 -> prefs.savePauseV(pkg, x, y)
            10 -> prefs.saveSwitchVidH(pkg, x, y)
            11 -> prefs.saveSwitchPicH(pkg, x, y)
            12 -> prefs.savePauseH(pkg, x, y)
        }
        // NEW_TASK is required to start an activity from a service. REORDER_TO_FRONT brings an
        // existing MainActivity forward rather than creating another.
        val intent = Intent(this, MainActivity::class.java); intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent); stopSelf()
    }

    /**
     * Swallows the error from removing a view that is not attached.
     */
    private fun removeViews() { try { activeDot?.let { windowManager.removeView(it) }; centerCard?.let { windowManager.removeView(it) } } catch (_: Exception) { } }
    override fun onDestroy() { super.onDestroy(); removeViews() }; override fun onBind(intent: Intent?): IBinder? = null
}
