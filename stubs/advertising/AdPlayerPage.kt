// Stands in for the ad player web page (the config's ad_player_url, which the ad network serves and which can't be
// had): in the ad player's web view it does what the page does through the app's `adHost` interface, without a
// page or an ad server. It reads the break's params, plays each of its `count` ads as a plain card with a countdown
// (no ad fetched), and reports each ad's start and end and then the break's end; the page's pause and resume
// scripts hold and go on with the countdown.
package advertising

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talnemex.common.features.advertisement.AdWebPlayerHolder
import com.talnemex.common.webview.ExtendedWebView

class AdPlayerPage(context: Context) : ExtendedWebView(context) {
    private var adHost: AdWebPlayerHolder.JsInterface? = null
    private val card = TextView(context).apply {
        setBackgroundColor(Color.rgb(0x5C, 0x3A, 0x00))
        setTextColor(Color.WHITE)
        textSize = 20f
        gravity = Gravity.CENTER
        visibility = GONE
    }
    private var ads = 0
    private var ad = 0
    private var secondsLeft = 0
    private var paused = false
    private val tick = Runnable { onSecond() }

    init {
        addView(card, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun addJavascriptHandler(handler: Any, name: String) {
        if (name == "adHost") adHost = handler as? AdWebPlayerHolder.JsInterface
    }

    override fun setUrl(newUrl: String?) {
        removeCallbacks(tick)
        card.visibility = GONE
        if (newUrl.isNullOrEmpty()) return
        val params = JsonParser.parseString(adHost?.getParams() ?: return) as? JsonObject ?: return
        ads = params["count"]?.asInt ?: 1
        ad = 0
        paused = false
        startAd()
    }

    override fun runScript(script: String) {
        when (script) {
            "javascript:window.adClient.pause();" -> { paused = true; removeCallbacks(tick) }
            "javascript:window.adClient.resume();" -> if (paused) { paused = false; postDelayed(tick, 1000) }
        }
    }

    private fun startAd() {
        ad++
        secondsLeft = AD_SECONDS
        adHost?.postEvent("adItemStarted", null)
        show()
    }

    private fun onSecond() {
        if (--secondsLeft > 0) return show()
        adHost?.postEvent("adItemFinished", null)
        if (ad < ads) startAd() else {
            card.visibility = GONE
            adHost?.postEvent("adFinished", null)
        }
    }

    private fun show() {
        card.text = "Ad $ad of $ads · $secondsLeft s"
        card.visibility = VISIBLE
        postDelayed(tick, 1000)
    }

    private companion object {
        const val AD_SECONDS = 5
    }
}
