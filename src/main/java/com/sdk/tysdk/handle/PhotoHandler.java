/*
 * Lets a TYActivity pick or shoot images and upload them, then reports the resulting URLs on the
 * main thread. start records the count limit and the OnLoad, registers this handler in
 * activity.photoHandler and launches the picker or camera; TYActivity.onActivityResult then routes
 * the result back to onActivityResult. That method gathers camera bytes or content Uris, and a
 * background thread reads each one and posts it to the upload URL from
 * TYAppService.sNewInitSdkBean, then sends the URL list and an overall flag back through the main
 * looper. Only one request is tracked at a time, since a new start overwrites num and onLoad.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PhotoHandler {

    /**
     * Request codes that tell camera results from album results in onActivityResult.
     */
    private static final int CAMERA = 1001;
    private static final int ALBUM = 1002;

    private final TYActivity activity;
    private final OnUploadCallBack callBack;
    private OnLoad onLoad;
    private int num;

    public PhotoHandler(TYActivity activity, OnUploadCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void showChosseItem(String title) {
        final OnLoad onSucc = new OnLoad() {
            @Override
            public void onLoaded(List<String> url, boolean isSuc) {
                // Only the first URL is used, and a failed upload gives no call at all.
                if (isSuc) callBack.onSucc(url.get(0));
            }
        };
        new AlertDialog.Builder(activity).setTitle(title).setItems(new String[]{"拍照", "从相册选择"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The camera returns a single bitmap, so num is 1.
                            start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA, 1, onSucc);
                        } else {
                            selectPhotos(1, onSucc);
                        }
                    }
                }).show();
    }

    public void selectPhotos(int num, OnLoad onLoad) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Multiple selection is asked for only when num is above 1.
        start(intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, num > 1), ALBUM, num, onLoad);
    }

    private void start(Intent intent, int requestCode, int num, OnLoad onLoad) {
        this.num = num;
        this.onLoad = onLoad;
        // The activity keeps this handler so its onActivityResult can forward the result here.
        activity.photoHandler = this;
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results end here without calling onLoad.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        final List<Object> pictures = new ArrayList<>();
        if (requestCode == CAMERA) {
            // The returned bitmap is compressed to JPEG at quality 90 to get the bytes to upload.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            pictures.add(out.toByteArray());
        } else if (data.getClipData() != null) {
            // Stops at num items even if the picker returned more; for example, 5 picked with num
            // 3 uploads 3.
            for (int i = 0; i < data.getClipData().getItemCount() && i < num; i++) {
                pictures.add(data.getClipData().getItemAt(i).getUri());
            }
        } else {
            pictures.add(data.getData());
        }
        // Captured now so that a later start cannot swap the callback this upload reports to.
        final OnLoad loaded = onLoad;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = new ArrayList<>();
                boolean isSuc = true;
                for (Object picture : pictures) {
                    try {
                        urls.add(upload(picture instanceof Uri ? read(activity.getContentResolver()
                                .openInputStream((Uri) picture)) : (byte[]) picture));
                    } catch (IOException e) {
                        // One failure marks the whole batch failed, but the loop still uploads the
                        // rest, so urls may be shorter than pictures.
                        isSuc = false;
                    }
                }
                final boolean suc = isSuc;
                // Results come back on the main thread so onLoaded can touch the UI.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loaded.onLoaded(urls, suc);
                    }
                });
            }
        }).start();
    }

    private static String upload(byte[] picture) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(TYAppService.sNewInitSdkBean.uploadurl).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(picture);
        // The trimmed response body is taken as the uploaded image's URL.
        return new String(read(conn.getInputStream()), "UTF-8").trim();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read stops returning bytes, then closes the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
