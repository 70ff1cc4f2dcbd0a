package com.rentanix.adlib.b.b.f;

import android.graphics.Bitmap;

/**
 * Listener of the image loader layer (universal-image-loader's ImageLoadingListener).
 */
public interface a_2 {
    /** Started. */
    void a();

    /** Done. */
    void a(String imageUri, Bitmap loadedImage);

    /** Failed. */
    void a(String imageUri, com.rentanix.adlib.b.b.a.a_2 failReason);

    /** Cancelled. */
    void a(String imageUri);
}
