/*
 * Shows one ad item, built from a JSON object, either as an HTML page in a LeakSafeWebView (type
 * 0) or as an image in an ImageAdView (any other type), with a centered ProgressBar on top.
 * initView() must run first to create the child views; loadAd() then sizes them from viewWidth and
 * viewHeight and starts loading. destroyAd(), also run on detach, tears them down through
 * AdManager. Image taps and link navigations the page starts, including pages opened with
 * window.open, go to AdManager.openInBrowser() and are reported to clickListener.
 */
package com.rentanix.adlib.manager.ad.html;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentanix.adlib.AdBaseView;
import com.rentanix.adlib.core.view.ImageAdView;
import com.rentanix.adlib.core.view.LeakSafeWebView;
import com.rentanix.adlib.manager.AdManager;
import com.rentanix.adlib.model.AdItem;
import com.rentanix.adlib.net.AdLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONObject;

public class HtmlAdView extends AdBaseView {

    Context context = null;
    String slotId = null;

    private ImageAdView imageView;
    private LeakSafeWebView webView;
    ProgressBar progressBar = null;

    /**
     * Copied from the item in initView() and loaded by loadAd(); stays null for image ads.
     */
    private String htmlData = null;
    AdItem adData;

    public HtmlAdView(Context context, String slotId) {
        super(context);
        this.context = context;
        this.slotId = slotId;
    }

    /**
     * Returns false if obj is not a JSONObject, the AdItem cannot be built, or any later step
     * throws.
     */
    @Override
    public final boolean initView(Object obj) {

        try {
            adData = new AdItem((JSONObject) obj);
            View adView;
            if (adData.type == 0) {
                // html ad
                htmlData = adData.html;
                LeakSafeWebView wv = new LeakSafeWebView(getContext());
                FrameLayout.LayoutParams lParam = null;
                // When viewType is 6 the web view fills this layout; any other type uses a fixed
                // viewWidth by viewHeight, which loadAd() applies again before loading.
                if (viewType == 6) {
                    lParam = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                } else {
                    lParam = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                }

                lParam.gravity = Gravity.CENTER;
                wv.setLayoutParams(lParam);
                wv.setBackgroundColor(Color.BLACK);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    // setLayerType exists only from API 11, hence the guard; on those versions the
                    // page is rendered in software.
                    wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                wv.setVerticalScrollBarEnabled(false);
                wv.setHorizontalScrollBarEnabled(false);
                wv.getSettings().setLoadWithOverviewMode(true);
                wv.getSettings().setUseWideViewPort(true);

                // JavaScript and multiple windows are both enabled so that window.open in the ad
                // reaches onCreateWindow below; from API 21, mixed content is always allowed.
                wv.getSettings().setJavaScriptEnabled(true);
                wv.getSettings().setSupportMultipleWindows(true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                wv.getSettings().setDefaultTextEncodingName("utf-8");

                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    // From API 16, pages loaded from file URLs may not read other files or other
                    // origins.
                    wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    wv.getSettings().setAllowFileAccessFromFileURLs(false);
                }

                wv.setWebViewClient(new HtmlWebViewClient());
                wv.setWebChromeClient(new WebChromeClient() {

                    // html 광고의 경우 window.open 처리
                    public boolean onCreateWindow(WebView view,
                                                  boolean isDialog, boolean isUserGesture, Message resultMsg) {

                        // Gives the page a fresh WebView through the transport message; its client
                        // stops each URL passed to shouldOverrideUrlLoading and opens it with
                        // openInBrowser() rather than rendering it, then counts a click.
                        WebView newWebview = new WebView(getContext());
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        newWebview.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(
                                    WebView view, String url) {

                                AdLogger.getInstance().logDebug(getClass(), "shouldOverrideUrlLoading - url:" + url);
                                try {
                                    if (view != null) {
                                        view.stopLoading();
                                    }
                                    AdManager.getInstance().openInBrowser(context, url,
                                            slotId);
                                    if (clickListener != null)
                                        clickListener.onClick(HtmlAdView.this);
                                } catch (Exception e) {
                                }
                                // Returning true tells WebView the URL was handled here, so it
                                // does not load it itself; HtmlWebViewClient returns true for the
                                // same reason.
                                return true;
                            }
                        });
                        transport.setWebView(newWebview);
                        resultMsg.sendToTarget();
                        return true;
                    }

                    public void onProgressChanged(WebView view, int progress) {
                        // Hides the spinner once the page reports full progress;
                        // HtmlWebViewClient.onPageFinished hides it too, whichever comes first.
                        if (progress == 100 && progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        super.onProgressChanged(view, progress);
                    }

                });

                webView = wv;
                adView = webView;
            } else {
                ImageAdView imgV = new ImageAdView(getContext(), (AdItem) adData);
                FrameLayout.LayoutParams lParam = null;

                if (viewType == 6) {
                    lParam = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                } else {
                    lParam = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                }
                lParam.gravity = Gravity.CENTER;
                imgV.setLayoutParams(lParam);
                imgV.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Black is the default background; a bgColor from the item overrides it, and a
                // color string Color.parseColor cannot read throws, which makes initView() return
                // false.
                imgV.setBackgroundColor(Color.BLACK);

                if (adData.bgColor != null) {
                    imgV.setBackgroundColor(Color.parseColor(adData.bgColor));
                }

                imgV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String clickUrl = ((AdItem) adData).clickUrl;
                        // Only a non-empty clickUrl opens the browser and reports the click;
                        // otherwise the tap does nothing.
                        if (adData != null && clickUrl != null && !clickUrl.equals("")) {
                            AdManager.getInstance().openInBrowser(context, clickUrl, slotId);
                            if (clickListener != null)
                                clickListener.onClick(HtmlAdView.this);
                        }
                    }
                });

                imageView = imgV;
                adView = imageView;
            }

            addView(adView);
            // The spinner is added after the ad view so it draws on top, and stays INVISIBLE until
            // loadAd() shows it.
            progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lParam.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(lParam);
            progressBar.setVisibility(View.INVISIBLE);
            addView(progressBar);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resets loaded and calls prepare() before each load. Expects initView() to have succeeded;
     * with neither child set it does nothing further.
     */
    @Override
    public final void loadAd() {
        loaded = false;
        prepare();

        if (webView != null) {
            if (viewType != 6) {
                FrameLayout.LayoutParams lParam = (FrameLayout.LayoutParams) webView.getLayoutParams();
                lParam.width = viewWidth;
                lParam.height = viewHeight;
                lParam.gravity = Gravity.CENTER;

                webView.setLayoutParams(lParam);
            }

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            // Loads the stored HTML as UTF-8 text/html with an empty base URL and no history URL;
            // the page callbacks hide the spinner.
            webView.loadDataWithBaseURL("", htmlData, "text/html", "utf-8", null);
        }

        if (imageView != null) {
            if (viewType != 6) {
                FrameLayout.LayoutParams lParam = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                lParam.width = viewWidth;
                lParam.height = viewHeight;
                lParam.gravity = Gravity.CENTER;

                imageView.setLayoutParams(lParam);
            }

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            // loaded becomes true only in onLoadingComplete; the start, failure and cancel
            // callbacks all set it back to false.
            imageView.loadImage(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loaded = false;
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    loaded = true;

                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loaded = false;
                    AdLogger.getInstance().logDebug(getClass(), "onLoadingFailed - imagUri : " + imageUri + ", failReason : " + failReason.getType());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    loaded = false;
                }
            });

        }

    }

    /**
     * Stops and removes each child through AdManager.destroyView() and nulls the references, so a
     * second call only repeats the spinner removal. For the web view, destroyView() reaches
     * LeakSafeWebView.destroy() by reflection; the image view and spinner have no such method and
     * are only hidden and detached.
     */
    @Override
    public final void destroyAd() {
        try {
            if (webView != null) {
                webView.stopLoading();
                AdManager.getInstance().destroyView(webView);
                webView = null;
            }

            if (imageView != null) {
                AdManager.getInstance().cancelImageLoad(imageView);
                AdManager.getInstance().destroyView(imageView);
                imageView = null;
            }
        } catch (Exception e) {
        }

        AdManager.getInstance().destroyView(progressBar);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching always destroys the children, so after a detach loadAd() finds no child to
        // load until initView() runs again.
        destroyAd();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Client for the main web view: each navigation passed to shouldOverrideUrlLoading is stopped,
     * opened through openInBrowser() and counted as a click, and the spinner is hidden when a page
     * finishes.
     */
    final class HtmlWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            AdLogger.getInstance().logInfo(getClass(), "[shouldOverrideUrlLoading] url:" + url);

            try {
                if (view != null) {
                    // Stopping first keeps the current ad page in place instead of starting to
                    // load the clicked URL in the ad view.
                    view.stopLoading();
                }

                AdManager.getInstance().openInBrowser(context, url, slotId);

                if (clickListener != null)
                    clickListener.onClick(HtmlAdView.this);
            } catch (Exception e) {
            }

            return true;
        }

        public void onPageFinished(WebView view, String url) {
            AdLogger.getInstance().logDebug(getClass(), "[onPageFinished] url:" + url);

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
