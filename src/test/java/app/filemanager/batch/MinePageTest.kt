/*
 * Robolectric tests of the Mine page against StandInServer, which is started at the app's base URL
 * before each test and stopped after. The page is added to a bare activity with storage
 * permissions granted. Server answers arrive later, so waitFor polls the main looper until a read
 * gives a value. The tests cover the version label, the settings switch, the agreement link,
 * account deletion with a timed exit, update checks, feedback and opening a web page.
 */
package app.filemanager.batch

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.util.SettingConfig
import app.support.util.getStoragePermissions
import app.ui.page.web.WebActivity
import base.util.common.SettingsStore
import com.mh.scan.jingchun.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MinePageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val page = MineFragment()

    @Before fun start() {
        StandInServer.start(app.getString(R.string.base_url))
        shadowOf(app).grantPermissions(*getStoragePermissions())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }

    @After fun stop() = StandInServer.stop()

    private fun tap(id: Int) = page.requireView().findViewById<android.view.View>(id).performClick()

    /**
     * Up to 100 tries 100 ms apart, about ten seconds, idling the looper before each read; returns
     * the first non-null value, otherwise fails with "timed out".
     */
    private fun <T> waitFor(read: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    /**
     * The latest AlertDialog shown, read right after the tap that opens it.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    /**
     * Checks the version text, that the switch turns SettingConfig.isEnabled on, that the SDK list
     * row opens WebActivity with the stored agreement URL, and that deleting a logged-in account
     * clears the login and the switch and closes the screen.
     */
    @Test fun pageShowsVersionFlipsSwitchOpensAgreementAndDeletesAccount() {
        assertEquals("V 1.0.0", page.requireView().findViewById<TextView>(R.id.tv_version).text)
        tap(R.id.iv_check)
        assertTrue(page.requireView().findViewById<android.view.View>(R.id.iv_check).isSelected)
        assertTrue(SettingConfig.isEnabled)

        SettingsStore.putAgreement("sdk_list_agreement", "http://127.0.0.1:8090/agreement/7")
        tap(R.id.rl_sdk)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1:8090/agreement/7", web.getStringExtra("url"))

        // Marks the user logged in so the test can check that deletion clears it.
        SettingsStore.put("is_login", true)
        tap(R.id.rl_delete_user)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The exit is timed at three seconds: after two the activity is still open, and after one
        // more it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
        assertFalse(SettingsStore.getBoolean("is_login"))
        assertFalse(SettingConfig.isEnabled)
    }

    /**
     * A newer server version opens the update dialog; every case in the loop must instead give the
     * "latest version" toast: config status 0, status 1 with the older 0.9.9, an equal version,
     * and a failing config request.
     */
    @Test fun updateCheckShowsDialogOnlyForNewerVersion() {
        StandInServer.versionId = "1.0.10"
        tap(R.id.rl_update1)
        assertEquals("发现新版本 V 1.0.10", waitFor { page.updateDialog?.let { shadowOf(dialog()).title } })
        for (setting in listOf({ StandInServer.configStatus = 0 }, { StandInServer.configStatus = 1; StandInServer.versionId = "0.9.9" },
                { StandInServer.versionId = "1.0.0" }, { StandInServer.failing += "config" })) {
            setting()
            // Cleared so waitFor sees only the toast caused by this tap.
            ShadowToast.reset()
            tap(R.id.rl_update1)
            assertEquals("您已是最新版本", waitFor { ShadowToast.getTextOfLatestToast() })
        }
    }

    /**
     * Typed feedback reaches the server and comes back in a toast; when the feedback request
     * fails, an error toast starting with "F" appears instead.
     */
    @Test fun feedbackFromThePageReachesTheServer() {
        tap(R.id.rl_yjfk)
        (shadowOf(dialog()).view as EditText).setText("好用")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("received: 好用", waitFor { ShadowToast.getTextOfLatestToast() })
        assertTrue(StandInServer.received["feedback"]!!.contains("好用"))
        StandInServer.failing += "feedback"
        tap(R.id.rl_yjfk)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // takeIf keeps waiting past the earlier toast until one starting with "F" appears.
        assertEquals("Failed to get feedbackstand-in server error", waitFor { ShadowToast.getTextOfLatestToast().takeIf { it.startsWith("F") } })
    }

    /**
     * openBrowser starts WebActivity, which shows the given title and loads the URL into its
     * WebView.
     */
    @Test fun openBrowserShowsTitleAndLoadsAddress() {
        WebActivity.openBrowser(activity, "http://127.0.0.1:8090/agreement/1", "隐私政策")
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("http://127.0.0.1:8090/agreement/1", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
