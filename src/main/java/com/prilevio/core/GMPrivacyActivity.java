/*
 * Shows the privacy policy page bundled in the app's assets in a WebView that fills the activity,
 * with nothing else on screen.
 */
package com.prilevio.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Opened by GMCoreManager.openPrivacy: shows the privacy policy shipped in assets. Back closes it.
 */
public class GMPrivacyActivity extends Activity {

    /**
     * GMCoreManagerTest checks this exact URL and also opens the asset file it names.
     */
    public static final String PRIVACY_URL = "file:///android_asset/gm_privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(PRIVACY_URL);
    }
}
