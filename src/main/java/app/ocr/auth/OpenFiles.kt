package app.ocr.auth

import android.app.Activity
import common.share.util.file.sendPhotoFiles
import java.io.File

/** Hands [files] to another app (the system chooser, no title) to open, readable through the app's file provider. */
fun openFiles(activity: Activity, files: MutableList<File>) = sendPhotoFiles(activity, files, null)
