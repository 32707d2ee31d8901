package app.photo.video.editor.pipscreenlock.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.splashexit.global.Globals;

/**
 * Shows the privacy policy page given by the app-list server.
 */
public class WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wvPrivacy);
        // Links stay inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // privacyPolicy is set only once an app-list reply with privacy_link has been read, so
        // this screen depends on that reply coming first.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
