// Stand-in for Anko's startActivity<T>() (org.jetbrains.anko, not served): starts the activity T.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

inline fun <reified T : Any> Context.startActivity() = startActivity(Intent(this, T::class.java))
