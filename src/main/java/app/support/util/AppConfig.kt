package app.support.util

import android.os.Environment
import java.io.File

/** Where the app keeps its files. */
object AppConfig {
    /** The shared storage root under which saved PDFs and images go, in a folder named after the app. */
    fun getRootPath(): File = Environment.getExternalStorageDirectory()
}
