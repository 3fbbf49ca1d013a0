/*
 * Wraps one suspend call to the repository's stretchRestore; StretchRestoreCoroutine runs it on
 * IO.
 */
package com.galnevo.landmark

import java.util.HashMap

class StretchRestoreResultCoroutine(
    private val viewModel: ScanViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend operator fun invoke() = viewModel.cameraRepository.stretchRestore(accessToken, body)
}
