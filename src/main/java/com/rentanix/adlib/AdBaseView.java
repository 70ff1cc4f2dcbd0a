package com.rentanix.adlib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.rentanix.adlib.manager.AdManager;

/**
 * Base of the ad views: a frame sized for its slot. viewType 6 takes the whole screen; the
 * others the screen's width and a 50 dp banner height.
 */
public abstract class AdBaseView extends FrameLayout {

    /**
     * prepare reads this field, so set it first. The size is computed only when prepare runs.
     */
    public int viewType = 0;

    public int viewWidth = 0;

    public int viewHeight = 0;

    public boolean loaded = false;

    public View.OnClickListener clickListener = null;

    public AdBaseView(Context context) {
        super(context);
    }

    /**
     * Sizes the view from the screen AdManager reports.
     */
    public void prepare() {
        Context context = getContext();
        viewWidth = AdManager.getScreenWidth(context);
        // Width and height stay 0 until this runs. A type other than 6 gets a height of 50 dp
        // converted to pixels.
        viewHeight = (viewType == 6) ? AdManager.getScreenHeight(context)
                : AdManager.dpToPx(context, 50);
    }

    public abstract boolean initView(Object obj);

    public abstract void loadAd();

    public abstract void destroyAd();
}
