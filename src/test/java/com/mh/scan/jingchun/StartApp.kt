package com.mh.scan.jingchun

import android.os.Looper
import android.widget.TextView
import com.lanmenex.andbsnns.splash.SplashActivity
import com.obmeren.ui.MainActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`, not one of the tests): starts the app
 * from its launcher, SplashActivity, with the stand-in server running; the user allows storage
 * access; after the splash it is left on MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        StandInServer.start(app.getString(R.string.base_url))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val request = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val tabs = listOf(R.id.tab_home, R.id.tab_tools, R.id.tab_files, R.id.tab_mine).map { main.findViewById<TextView>(it).text }
        println("The app is on ${main.javaClass.simpleName}, tabs $tabs, the splash finished: ${splash.isFinishing}")
        StandInServer.stop()
    }
}
