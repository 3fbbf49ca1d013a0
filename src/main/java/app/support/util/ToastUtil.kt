package app.support.util

import android.widget.Toast
import com.mh.scan.jingchun.App

/** The app's one toast helper. */
object ToastUtil {
    fun show(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()
}
