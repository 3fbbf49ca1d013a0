/*
 * Runs the card capture screen: intent extras set the scan's type, card type and flow, and the
 * mode buttons pick how many shots make one capture. Each shot's saved path goes to onResult,
 * which collects paths until their count reaches mode. A full capture, or a non-empty album choice
 * returned for request 700, goes to handOn as one list. Mode changes go through switchMode and
 * modeListener to showMode, which also empties the collected shots. Results 999 and 1009 from
 * later screens are passed straight back to this screen's caller.
 */
package com.ixletra.card.camera

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import app.ui.util.ClickHelper
import com.mh.scan.jingchun.R
import java.io.File

/**
 * The capture screen: mode 1 takes one image, mode 2 two (front and back); a finished capture or
 * the album's choice is handed on.
 */
class CardCameraActivity : AppCompatActivity() {
    /**
     * Read from the "isagin" extra (default 0) and passed on unchanged to the next screen.
     */
    var isAgin = 0
    var cardType = ""
    var contentType = 0
    var selectorCount = 20
    /**
     * How many shots make one capture; it is also the denominator of the tv_count counter.
     */
    var mode = 1
    /**
     * switchMode notifies this listener, and the default one redraws the mode buttons and empties
     * the capture. If it is set to null, a switch changes mode without redrawing the buttons.
     */
    var modeListener: ModeListener? = ModeListener { showMode() }
    var flashMode: Any? by FlashIconObserver(null, ImageCapture.FLASH_MODE_OFF, this)
    private val imageAnalysis = ImageAnalysis().apply { analyzer = ImageReleaser }
    private val imageCapture = ImageCapture(imageAnalysis)
    private val images = ArrayList<String>()

    fun interface ModeListener {
        fun onModeChanged(mode: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_camera)
        contentType = intent.getIntExtra("contentType", 0)
        isAgin = intent.getIntExtra("isagin", 0)
        selectorCount = intent.getIntExtra("isSelectorqNumber", 20)
        cardType = intent.getStringExtra("cardType") ?: ""
        findViewById<View>(R.id.tv_mode_one).setOnClickListener(ModeOneClickListener(this))
        findViewById<View>(R.id.tv_mode_two).setOnClickListener(ModeTwoClickListener(this))
        findViewById<View>(R.id.tv_mode_toggle).setOnClickListener(ModeToggleClickListener(this))
        findViewById<View>(R.id.iv_cameta_gril).setOnClickListener(GridToggleClickListener(this))
        findViewById<View>(R.id.iv_cameta_light).setOnClickListener {
            // Any value other than on flips to on, so this only ever alternates between on and
            // off. The same value is then given to imageCapture.
            flashMode = if (flashMode == ImageCapture.FLASH_MODE_ON) ImageCapture.FLASH_MODE_OFF else ImageCapture.FLASH_MODE_ON
            imageCapture.flashMode = flashMode as Int
        }
        // The album: card scans send their cardType along
        if (cardType.isNotEmpty()) ClickHelper.bindClick(findViewById<View>(R.id.tv_album), CardScanRequest(this))
        else ClickHelper.bind(findViewById<View>(R.id.tv_album), CardSelectRequest(this))
        ClickHelper.bindClick(findViewById<View>(R.id.tv_reset), ResetRequest(this))
        findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            // Each shot gets its own file in app storage, named by System.nanoTime so that
            // successive shots do not share a name.
            imageCapture.takePicture(File(filesDir, "card_${System.nanoTime()}.jpg"), ResultCallback(this))
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        showMode()
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun switchMode(mode: Int) {
        this.mode = mode
        modeListener?.onModeChanged(mode)
    }

    private fun showMode() {
        findViewById<View>(R.id.tv_mode_one).isSelected = mode == 1
        findViewById<View>(R.id.tv_mode_two).isSelected = mode == 2
        // Switching mode therefore drops shots already taken, so a half-finished capture never
        // counts toward the new mode.
        reset()
    }

    /** Drops the images of an unfinished capture. */
    fun reset() {
        images.clear()
        findViewById<TextView>(R.id.tv_count).text = "0/$mode"
    }

    fun onResult(path: String) {
        images.add(path)
        findViewById<TextView>(R.id.tv_count).text = "${images.size}/$mode"
        // Example: in mode 2 the first shot shows 1/2, and the second reaches 2/2 and hands both
        // on.
        if (images.size >= mode) {
            // A copy is passed because reset() clears images right after.
            handOn(ArrayList(images))
            reset()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The answer to request 700 is a "paths" list. An empty or missing list is ignored, and
        // nothing is handed on.
        if (requestCode == 700 && resultCode == RESULT_OK) {
            data?.getStringArrayListExtra("paths")?.takeIf { it.isNotEmpty() }?.let { handOn(it) }
        }
        // A saved or submitted scan goes back to whoever opened the camera
        if (resultCode == 999 || resultCode == 1009) {
            setResult(resultCode, data)
            finish()
        }
    }
}
