package com.rentanix.adlib.b.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Fail reason of the image loader layer: universal-image-loader's fail type.
 */
public class a_2 {
    public final FailReason.FailType a;

    public a_2(FailReason.FailType type) {
        this.a = type;
    }
}
