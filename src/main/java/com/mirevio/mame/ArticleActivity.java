/*
 * Shows a titled HTML article passed in through the "title" and "data" intent extras, with "--"
 * given as the default value for each.
 */
package com.mirevio.mame;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.garteza.util.L;
import com.garteza.util.O;
import com.mirevio.mame.base.BaseActivity;

public class ArticleActivity extends BaseActivity {

    private WebView webView;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_article);

        this.webView = this.findViewById(R.id.wv_data);
        this.title = this.findViewById(R.id.tv_title);

        this.findViewById(R.id.iv_back).setOnClickListener(this.onBack);

        this.title.setText(O.Default(this.getIntent().getStringExtra("title"), "--"));

        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        L.w(this.getIntent().getStringExtra("data"));
        // The body is loaded as UTF-8 HTML data with a null base URL, so it renders inline rather
        // than being fetched, matching the default text encoding set above.
        this.webView.loadDataWithBaseURL(null, O.Default(this.getIntent().getStringExtra("data"), "--"), "text/html", "utf-8", null);
    }
}
