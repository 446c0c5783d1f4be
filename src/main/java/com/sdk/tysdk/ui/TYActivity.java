/*
 * Hosts one JavaScript-enabled WebView that loads the URL from the launching intent's url extra
 * and exposes a TYWebViewJS bridge to page script under the name TYSDK.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.OnLoad;

public class TYActivity extends Activity {

    public static final String URL = "url";
    public static final String JS_NAME = "TYSDK";

    public PhotoHandler photoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new TYWebViewJS(webView, this), JS_NAME);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    /**
     * The handler gets no upload callback, so only the OnLoad passed here hears the result.
     */
    public void showSeletePhotoDialog(TYActivity activity, int num, OnLoad onLoad) {
        new PhotoHandler(activity, null).selectPhotos(num, onLoad);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the handler of the last photo request, which checks the request
        // and result codes itself.
        if (photoHandler != null) photoHandler.onActivityResult(requestCode, resultCode, data);
    }
}
