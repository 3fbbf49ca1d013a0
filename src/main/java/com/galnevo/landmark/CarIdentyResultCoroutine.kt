/*
 * Wraps one suspend call that passes the token and body to the repository's carIdenty.
 */
package com.galnevo.landmark

import java.util.HashMap

class CarIdentyResultCoroutine(
    private val viewModel: ScanViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) {
    suspend operator fun invoke() = viewModel.cameraRepository.carIdenty(accessToken, body)
}
