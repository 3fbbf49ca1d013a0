/*
 * Image analyzer that calls recycle on each frame's underlying image without inspecting it.
 */
package com.ixletra.card.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

object ImageReleaser : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        image.getImage().recycle()
    }
}
