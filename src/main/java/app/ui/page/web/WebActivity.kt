/*
 * Displays the page whose address and title openBrowser puts into the intent extras; onCreate
 * reads them back by the same keys, "url" and "title".
 */
package app.ui.page.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper
import com.mh.scan.jingchun.R

/** A web page under a title bar: the agreement pages and the ICP filing page. */
class WebActivity : Activity() {
    companion object {
        fun openBrowser(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        TopBarHelper.fitTopBar(this, findViewById(R.id.rl_web_top))
        ClickHelper.bind(findViewById(R.id.tv_back)) { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty address rather than failing on null.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
