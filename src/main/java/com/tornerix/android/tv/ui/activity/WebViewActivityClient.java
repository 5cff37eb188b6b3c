/*
 * A WebViewClient with no overrides, so every callback keeps its default.
 */
package com.tornerix.android.tv.ui.activity;

import android.webkit.WebViewClient;

public class WebViewActivityClient extends WebViewClient {
}
