package com.rentanix.adlib.b.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Thin layer over universal-image-loader's ImageViewAware.
 */
public class b extends ImageViewAware {
    public b(ImageView imageView) {
        super(imageView);
    }
}
