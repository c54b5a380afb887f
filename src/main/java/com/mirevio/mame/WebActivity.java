/*
 * Sets up a single web page screen. The layout's back button reuses BaseActivity's onBack. One
 * WebViewClient checks each outgoing request and also reacts when a page finishes loading. The
 * script extra is read once into a final local that the client captures.
 */
package com.mirevio.mame;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteza.util.ADFilterTool;
import com.mirevio.mame.base.BaseActivity;

import java.io.ByteArrayInputStream;

/**
 * Loads the "url" extra with JavaScript on. Once that page has finished loading, the "js" extra
 * runs when one is given. Requests that ADFilterTool names as ads get an empty answer.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_article);

        this.webView = this.findViewById(R.id.wv_data);
        this.findViewById(R.id.iv_back).setOnClickListener(this.onBack);

        final String js = this.getIntent().getStringExtra("js");

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (ADFilterTool.hasAd(request.getUrl().toString())) {
                    // A zero-byte text/plain answer makes the blocked request succeed empty
                    // instead of going to the network. Returning super's value lets WebView fetch
                    // everything else as usual.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(js)) {
                    // The null callback discards whatever value the script returns.
                    view.evaluateJavascript(js, null);
                }
            }
        });
        // The page loads last, so its first requests already pass through the client set above.
        this.webView.loadUrl(this.getIntent().getStringExtra("url"));
    }
}
