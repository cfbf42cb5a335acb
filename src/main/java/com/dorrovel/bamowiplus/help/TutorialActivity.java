/*
 * Loads the online tutorial page with JavaScript enabled into the WebView of the same
 * activity_web_help layout used for help, and closes when Up is pressed.
 */
package com.dorrovel.bamowiplus.help;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrovel.batterymonitor.R;

public final class TutorialActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_web_help);
      WebView webView = this.findViewById(R.id.webview);
      // Without a WebViewClient, links tapped inside the page would be handed to an outside app
      // rather than loading here.
      webView.setWebViewClient(new WebViewClient());
      if ("https://manual.example/tutorial".startsWith("https://manual.example/tutorial")) {
         webView.getSettings().setJavaScriptEnabled(true);
         webView.loadUrl("https://manual.example/tutorial");
      }

   }

   @Override
   public boolean onSupportNavigateUp() {
      // Up is handled by finishing this activity, and true tells the framework nothing else needs
      // to handle it.
      this.finish();
      return true;
   }
}
