/*
 * Runs the API client against StandInServer, which is started at the app's base_url before each
 * test and stopped after it. Feedback must come back as ApiResult.Success while the server
 * answers. It must come back as ApiResult.Error once "feedback" is added to StandInServer.failing.
 * The token test calls AccessTokenHelper with a working server, then a failing "token" route, then
 * no server, and reads both listeners' reports from one queue in arrival order.
 */
package app.velravio.api.remote

import android.os.Looper
import app.ocr.core.auth.AccessTokenHelper
import com.data.model.FeedbackRequest
import com.data.model.result.ApiResult
import com.mh.scan.jingchun.R
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() = StandInServer.start(app.getString(R.string.base_url))

    @After fun stop() = StandInServer.stop()

    @Test fun feedbackIsSuccessOnlyForCode200() = runBlocking {
        assertEquals(ApiResult.Success("received: 好用"), Action().feedback(FeedbackRequest("好用")))
        StandInServer.failing += "feedback"
        val error = Action().feedback(FeedbackRequest("好用")) as ApiResult.Error
        // The failure text sent by the server has to reach the end of the exception's message.
        assertTrue(error.exception.message!!.endsWith(StandInServer.failMessage))
    }

    @Test fun requestAccessTokenTellsBothListeners() {
        // The queue holds the Action's Boolean and the TokenListener's String together, so each
        // pair of polls also checks that onResult fires before onToken.
        val heard = LinkedBlockingQueue<Any>()
        val request = {
            AccessTokenHelper.requestAccessToken(app, object : AccessTokenHelper.Action {
                override fun onResult(tag: Boolean?) { heard.add(tag!!) }
            }, object : AccessTokenHelper.TokenListener {
                override fun onToken(tag: String) { heard.add(tag) }
            })
        }
        request()
        // poll returns null after 10 seconds, so a listener that never fires fails the assertion
        // instead of blocking the test.
        assertEquals(true, heard.poll(10, TimeUnit.SECONDS))
        assertTrue((heard.poll(10, TimeUnit.SECONDS) as String).startsWith("standin-"))
        StandInServer.failing += "token"
        request()
        assertEquals(false, heard.poll(10, TimeUnit.SECONDS))
        assertEquals("", heard.poll(10, TimeUnit.SECONDS))
        StandInServer.stop()
        request()
        assertEquals(false, heard.poll(10, TimeUnit.SECONDS))
        assertEquals("", heard.poll(10, TimeUnit.SECONDS))
        // The network toast is posted to the main looper, so it can only be read after the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
    }
}
