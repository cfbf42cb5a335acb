/*
 * Starts the help and tutorial activities under Robolectric and checks that each shows a web view
 * with JavaScript enabled and loads its own page.
 */
package com.dorrovel.bamowiplus.help

import android.webkit.WebView
import com.dorrovel.batterymonitor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    /**
     * JavaScript is checked inside the URL lookup, so both tests assert it. lastLoadedUrl is the
     * address the Robolectric shadow recorded from the last loadUrl call.
     */
    private fun loadedUrl(webView: WebView): String {
        assertTrue(webView.settings.javaScriptEnabled)
        return shadowOf(webView).lastLoadedUrl
    }

    @Test
    fun helpLoadsTheManual() {
        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        assertEquals("https://manual.example/help", loadedUrl(activity.findViewById(R.id.webview)))
    }

    @Test
    fun tutorialLoadsTheTutorialPage() {
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        assertEquals("https://manual.example/tutorial", loadedUrl(activity.findViewById(R.id.webview)))
    }
}
