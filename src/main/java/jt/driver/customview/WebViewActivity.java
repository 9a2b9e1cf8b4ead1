package jt.driver.customview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import jt.driver.R;

/**
 * In-app browser: shows the "title" extra in the title bar and loads the "url" extra. Back goes
 * back in the page history first.
 */
public class WebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewactivityview);
        View top = findViewById(R.id.top);
        TextView title = (TextView) top.findViewById(R.id.Titlebar_center);
        title.setText(getIntent().getStringExtra("title"));
        title.setVisibility(View.VISIBLE);
        top.findViewById(R.id.Titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open here and not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
