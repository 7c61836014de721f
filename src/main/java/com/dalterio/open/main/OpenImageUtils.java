/*
 * Turns an image address into a bitmap on a worker thread. cacheFile maps the address to a file in
 * the cache folder. fetch downloads into that file through OpenHttpUtils only when the file is
 * absent, then decodes it. Both loadBitmap forms share this path. They differ only in how the
 * result is reported: success with the cache path or a failure message, or a single bitmap that
 * may be null.
 */
package com.dalterio.open.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.sdkbase.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads images off the main thread and keeps them in the cache folder (file named by the
 * MD5 of the address), so each address is fetched once. Results arrive on the main looper.
 */
public class OpenImageUtils {

    public interface OpenImageCallback {
        void onSuccess(Bitmap bitmap, String cacheFilePath);

        void onFail(String msg);
    }

    public interface IGetBitmap {
        void onGetBitmap(Bitmap bitmap);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OpenImageUtils(Context context) {
        this.context = context;
    }

    public void loadBitmap(final String url, final OpenImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = cacheFile(url);
                // fetch never throws, so a null here stands for a failed request, a non-200
                // status, an undecodable file or any exception.
                final Bitmap bitmap = fetch(url, file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callback.onSuccess(bitmap, file.getAbsolutePath());
                        } else {
                            callback.onFail("image not loaded: " + url);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * bitmap is null when the image could not be had.
     */
    public void loadBitmap(final String url, final IGetBitmap callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, cacheFile(url));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private File cacheFile(String url) {
        File dir = new File(context.getCacheDir(), "open_images");
        // Creates the folder on first use; when it already exists, mkdirs returns false and
        // nothing changes.
        dir.mkdirs();
        return new File(dir, CommonUtil.Md5(url));
    }

    private Bitmap fetch(String url, File file) {
        try {
            // An existing file is decoded directly with no request; only a missing file starts a
            // download.
            if (!file.exists()) {
                OpenHttpUtils.Response response = OpenHttpUtils.getInstance().execute("GET", url, null);
                // Any status other than 200, including other 2xx codes and redirects, writes no
                // file and yields null.
                if (response.code != 200) {
                    return null;
                }
                FileOutputStream out = new FileOutputStream(file);
                out.write(response.body);
                out.close();
            }
            // decodeFile itself returns null for bytes that are not an image.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
