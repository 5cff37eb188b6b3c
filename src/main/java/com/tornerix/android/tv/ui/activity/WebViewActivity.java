/*
 * Shows a full-screen WebView with JavaScript enabled and loads a fixed page. It exposes a bridge
 * object named AndroidInterface to page scripts; when a script calls its verificationSuccess
 * method, the activity closes.
 */
package com.tornerix.android.tv.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bslive.mktv.R;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    public static final int NONE = 0;

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.webView);

        // 啟用 JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 設置 JavaScript 接口
        webView.addJavascriptInterface(new AndroidInterface(), "AndroidInterface");

        // 加載 Google 頁面
        String recaptchaUrl = "https://www.google.com/";
        webView.loadUrl(recaptchaUrl);

        webView.setWebViewClient(new WebViewActivityClient());
    }


    public final class AndroidInterface {
        @JavascriptInterface
        public void verificationSuccess() {
            // Called from page JavaScript through the bridge, this closes the activity.
            finish();
        }
    }
}
