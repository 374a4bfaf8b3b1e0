// Stand-in for com.ahmadrosid.svgloader.SvgLoader (AndroidSvgLoader, a JitPack library the registry does not serve).
// Loads the SVG from the URL on a background thread and draws it with the served AndroidSVG library
// (com.caverock:androidsvg); the loading placeholder is shown first, the error placeholder when loading fails.
package com.ahmadrosid.svgloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Both placeholders are applied only when they are not 0, and each connect and read waits up to 15
 * seconds. Any failure is logged before the error placeholder is considered. The result is posted
 * to the main looper, and it is dropped if the activity given to with() has been destroyed.
 */
public class SvgLoader {

    private Activity activity;
    private int placeHolderLoading;
    private int placeHolderError;

    public static SvgLoader pluck() {
        return new SvgLoader();
    }

    public SvgLoader with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SvgLoader setPlaceHolder(int placeHolderLoading, int placeHolderError) {
        this.placeHolderLoading = placeHolderLoading;
        this.placeHolderError = placeHolderError;
        return this;
    }

    public void load(final String url, final ImageView imageView) {
        if (placeHolderLoading != 0) {
            imageView.setImageResource(placeHolderLoading);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (InputStream in = connection.getInputStream()) {
                        drawable = new PictureDrawable(SVG.getFromInputStream(in).renderToPicture());
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("SvgLoader", "cannot load " + url, e);
                }
                final Drawable result = drawable;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && activity.isDestroyed()) {
                            return;
                        }
                        if (result != null) {
                            // a Picture can only be drawn by the software renderer
                            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            imageView.setImageDrawable(result);
                        } else if (placeHolderError != 0) {
                            imageView.setImageResource(placeHolderError);
                        }
                    }
                });
            }
        }, "SvgLoader").start();
    }
}
