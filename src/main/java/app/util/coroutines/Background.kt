package app.util.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs a blocking call (network, disk) on the IO dispatcher and returns its result. */
suspend fun <T> executeInBackground(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
