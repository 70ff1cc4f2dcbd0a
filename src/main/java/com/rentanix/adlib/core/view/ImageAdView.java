/*
 * An image view bound to one ad item: loadImage() hands the item's image URL to AdManager's shared
 * image loader, and attaching the view to a window fires a GET request to the item's impression
 * URL through HttpTask.
 */
package com.rentanix.adlib.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.rentanix.adlib.manager.AdManager;
import com.rentanix.adlib.model.AdItem;
import com.rentanix.adlib.net.HttpTask;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("NewApi")
public class ImageAdView extends ImageView {

    private AdItem adData;

    public ImageAdView(Context context, AdItem data) {
        super(context);
        adData = data;
    }

    /**
     * Does nothing when the view was built with a null item; loading is asynchronous and reported
     * only through listener.
     */
    public final void loadImage(ImageLoadingListener listener) {
        if (adData != null) {
            AdManager.getInstance().loadImage(adData.imageUrl, this, listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            // request the tracking URL once the view is attached
            if (adData != null && adData.impressionUrl != null) {
                // Runs on every attach, so a view removed and added again sends the request again;
                // any exception is swallowed, and the super call below still runs.
                new HttpTask().enqueue(adData.impressionUrl, null,
                        HttpTask.HttpMethod.GET);
            }
        } catch (Exception e) {
        }
        super.onAttachedToWindow();
    }

}
