package base.ext.core

import java.io.File

/** Copies the file at [from] to [to], replacing what is there. */
fun copyFile(from: String, to: String) {
    File(from).copyTo(File(to), true)
}
