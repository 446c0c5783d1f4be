/*
 * Robolectric tests of TYActivity's web page, its JavaScript bridge and its picture uploads. setUp
 * starts the activity on a page URL, takes its WebView and points
 * TYAppService.sNewInitSdkBean.uploadurl at a local UploadServer. The upload URL is set only after
 * the activity is built, so these tests rely on it being read when an upload starts. The helpers
 * work as a chain: picture serves bytes under a content URI, answer hands that URI back as the
 * picker or camera result, and avatarAfter or a page poll waits for the upload to come back.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.server.UploadServer;
import com.sdk.tysdk.utils.JsonUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TYActivityTest {

    private TYActivity activity;
    private WebView webView;
    /**
     * A new server per test, on a port the system picks; only the failure test stops it.
     */
    private UploadServer server;

    @Before
    public void setUp() throws Exception {
        // setup() runs the whole start of the activity, so the page load has happened before any
        // test reads the last loaded URL.
        activity = Robolectric.buildActivity(TYActivity.class, new Intent().putExtra(TYActivity.URL, "http://127.0.0.1/page"))
                .setup().get();
        // The activity's content view is taken to be the WebView itself, which the cast requires.
        webView = (WebView) shadowOf(activity).getContentView();
        server = new UploadServer();
        TYAppService.sNewInitSdkBean = new NewInitSdkBean();
        TYAppService.sNewInitSdkBean.uploadurl = server.uploadUrl();
    }

    /**
     * Makes the shadow ContentResolver answer this content URI with the given bytes, so the
     * activity reads them as if a user had picked a file.
     */
    private Uri picture(String name, byte[] bytes) {
        Uri uri = Uri.parse("content://pictures/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    /**
     * Takes the intent the activity last started for a result and answers it with RESULT_OK and
     * the given data; this consumes that start, and it throws if nothing was started.
     */
    private void answer(Intent data) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /**
     * Polls up to 100 times, about 2 seconds, because the upload finishes on another thread and
     * reports back through the main looper. Each pass serialises TYAppService.tyuserinfo and
     * returns its avatar once it differs from old. It returns old on timeout. With old null, any
     * avatar string counts.
     */
    private String avatarAfter(String old) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(activity.getMainLooper()).idle();
            JsonObject user = new Gson().fromJson(JsonUtil.parseBeanToJson(TYAppService.tyuserinfo), JsonObject.class);
            if (user.has("avatar") && !user.get("avatar").getAsString().equals(old)) return user.get("avatar").getAsString();
            Thread.sleep(20);
        }
        return old;
    }

    @Test
    public void startLoadsUrlAndExposesBridge() {
        // The URL given as the TYActivity.URL extra must be what the WebView loads.
        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface(TYActivity.JS_NAME) instanceof TYWebViewJS);
    }

    @Test
    public void changeAccountImgUploadsAlbumAndCameraPictures() throws Exception {
        TYWebViewJS js = (TYWebViewJS) shadowOf(webView).getJavascriptInterface(TYActivity.JS_NAME);
        js.changeAccountImg();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(new Intent().setData(picture("a", new byte[]{1, 2, 3})));
        String album = avatarAfter(null);
        // UploadServer stores the whole POST body, so equal bytes mean the activity posts the
        // file's raw bytes with no wrapping.
        assertArrayEquals(new byte[]{1, 2, 3}, new URL(album).openStream().readAllBytes());

        js.changeAccountImg();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        answer(new Intent().putExtra("data", photo));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The expected bytes are this bitmap compressed as JPEG at quality 90, so the activity
        // must compress it the same way.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Waits for a URL other than the album's; each POST is stored under a new random name, so
        // a second upload always changes the avatar.
        assertArrayEquals(jpeg.toByteArray(), new URL(avatarAfter(album)).openStream().readAllBytes());
    }

    @Test
    public void uploadfileGivesPageUrlsOrFailure() throws Exception {
        TYWebViewJS js = (TYWebViewJS) shadowOf(webView).getJavascriptInterface(TYActivity.JS_NAME);
        // The "f" argument is the page function that the result is handed to.
        js.changeActivity("uploadfile", "{param1:2}", "f");
        Intent data = new Intent();
        // Two ClipData items stand for a multiple selection, holding pictures whose only bytes are
        // 1 and 2.
        data.setClipData(ClipData.newRawUri("", picture("1", new byte[]{1})));
        data.getClipData().addItem(new ClipData.Item(picture("2", new byte[]{2})));
        answer(data);
        String url = null;
        // The start URL does not begin with "javascript:", so the loop runs until the bridge has
        // answered the page or 100 tries have passed.
        for (int i = 0; i < 100 && (url == null || !url.startsWith("javascript:")); i++) {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
            url = shadowOf(webView).getLastLoadedUrl();
        }
        // Cuts the "javascript:f('" prefix and the closing "')" (2 characters), so
        // "javascript:f('[\"u1\",\"u2\"]')" leaves the JSON array "[\"u1\",\"u2\"]".
        JSONArray urls = new JSONArray(url.substring("javascript:f('".length(), url.length() - 2).replace("\\/", "/"));
        // Index 1 must hold byte 2, so the URLs come back in the order of the ClipData items.
        assertEquals(2, new URL(urls.getString(1)).openStream().readAllBytes()[0]);

        // With the server gone, the next upload cannot reach it.
        server.stop();
        // A list, not a flag, so "[false]" also proves onLoaded ran exactly once.
        final List<Boolean> result = new ArrayList<>();
        activity.showSeletePhotoDialog(activity, 1, new OnLoad() {
            @Override
            public void onLoaded(List<String> url, boolean isSuc) {
                result.add(isSuc);
            }
        });
        answer(new Intent().setData(picture("3", new byte[]{3})));
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals("[false]", result.toString());
    }
}
