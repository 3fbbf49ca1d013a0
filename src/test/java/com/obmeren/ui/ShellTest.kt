package com.obmeren.ui

import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import app.support.util.getStoragePermissions
import app.filemanager.batch.MineFragment
import app.filemanager.batch.FileListFragment
import app.health.menu.cards.ToolsFragment
import app.home.ui.HomeFragment
import base.util.common.SettingsStore
import com.ixletra.card.camera.CardCameraActivity
import com.lanmenex.andbsnns.splash.SplashActivity
import com.mh.scan.jingchun.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = RuntimeEnvironment.getApplication()
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")

    // Agreements from the backend, back swallowed, MainActivity after 4 s
    @Test fun splashWithPermissionOpensMainAfter4s() {
        val base = app.getString(R.string.base_url)
        StandInServer.start(base)
        try {
            shadowOf(app).grantPermissions(*getStoragePermissions())
            val start = SystemClock.uptimeMillis()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val deadline = System.currentTimeMillis() + 10_000
            // Waits up to 10 s for the last key to be filled by the background fetch; the
            // assertion below then checks all four.
            while (SettingsStore.getAgreement(keys[3]).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
            assertEquals(listOf(1, 2, 7, 8).map { "${base}agreement/$it" }, keys.map { SettingsStore.getAgreement(it) })
            assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)
            // onKeyDown returning true means back is consumed while the splash runs.
            assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
            // the animation's frames move the clock too: count from the start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3990 - SystemClock.uptimeMillis()))
            // At 3990 ms after start no activity has been started yet. The next 10 ms crosses 4000
            // ms, which must start MainActivity tagged "splash" and finish the splash.
            assertNull(shadowOf(splash).nextStartedActivity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            assertEquals("splash", intent.getStringExtra("tag"))
            assertTrue(splash.isFinishing)
        } finally {
            StandInServer.stop()
        }
    }

    @Test fun splashClosedWithin4sOpensNothing() {
        shadowOf(app).grantPermissions(*getStoragePermissions())
        // Destroying right after setup and then idling past 4 s must leave nothing started, so the
        // pending launch does not outlive the splash.
        Robolectric.buildActivity(SplashActivity::class.java).setup().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // Channel "baidu" stores the fixed addresses at once; without permission it asks, denied closes
    @Test fun baiduChannelAndDeniedPermission() {
        // The channel is set in the manifest metadata before the splash is built. The server is
        // not started in this test, so the agreement addresses must come from the fixed set stored
        // at once.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo.metaData.putString("UMENG_CHANNEL", "baidu")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(keys.all { SettingsStore.getAgreement(it).startsWith("https://h5.provider.example/protocol-config/app/") })
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(getStoragePermissions().toList(), request.requestedPermissions.toList())
        assertTrue(!splash.isFinishing)
        // Every requested permission denied must finish the splash.
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertTrue(splash.isFinishing)
    }

    @Test fun eachTabShowsItsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home comes last, so switching back to a tab that was already left is covered. After each
        // click exactly one fragment must be visible and its tab selected.
        mapOf(R.id.tab_tools to ToolsFragment::class.java, R.id.tab_files to FileListFragment::class.java,
            R.id.tab_mine to MineFragment::class.java, R.id.tab_home to HomeFragment::class.java
        ).forEach { (tab, page) ->
            main.findViewById<View>(tab).performClick()
            assertEquals(listOf(page), main.supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass })
            assertTrue(main.findViewById<View>(tab).isSelected)
        }
    }

    @Test fun homeTilesOpenTheCameraWithTheirContentType() {
        shadowOf(app).grantPermissions(*getStoragePermissions())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each home tile must open CardCameraActivity with its own contentType; the default of -1
        // makes a missing extra fail.
        mapOf(R.id.ll_home0 to 0, R.id.cl_home1 to 1, R.id.ll_home5 to 7, R.id.ll_home6 to 8, R.id.ll_home7 to 9).forEach { (tile, type) ->
            main.findViewById<View>(tile).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(CardCameraActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("contentType", -1))
        }
    }
}
