package com.rentanix.adlib.b.b;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Thin layer over universal-image-loader's ImageLoader (the ad library's image loader): shows an
 * image in an image view and reports to the listener; c_3 cancels.
 */
public class d_2 {
    private static final d_2 instance = new d_2();

    /** Cancels a view's pending load. */
    public static class Engine {
        public void b(com.rentanix.adlib.b.b.e.b imageAware) {
            ImageLoader.getInstance().cancelDisplayTask(imageAware);
        }
    }

    public final Engine c_3 = new Engine();

    public static d_2 a() {
        return instance;
    }

    /** Loads url into the view. */
    public void a(String url, com.rentanix.adlib.b.b.e.b imageAware, final com.rentanix.adlib.b.b.f.a_2 listener) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageAware.getWrappedView().getContext()));
        }
        loader.displayImage(url, imageAware, listener == null ? null : new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.a();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, new com.rentanix.adlib.b.b.a.a_2(failReason.getType()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.a(imageUri);
            }
        });
    }
}
