/*
 * Holds process-wide ad SDK state in one lazily created instance: the parsed AdInfo configuration,
 * per-slot values kept in SharedPreferences, and a table of Handlers. parseConfig() turns a server
 * JSON object into a fresh AdInfo, replaces the current one and marks the slot as initialized in
 * preferences. openInBrowser() reparses the saved config_data for a slot when no common section is
 * loaded yet, then launches the ad URL. Static helpers convert between pixels and dp, read the
 * screen size and show images through the shared Universal Image Loader, and release() tears down
 * AdSdk's flag, the view cache, CacheManager and this singleton.
 */
package com.rentanix.adlib.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.adlib.AdResponse;
import com.rentanix.adlib.AdSdk;
import com.rentanix.adlib.cache.ViewCache;
import com.rentanix.adlib.core.CacheManager;
import com.rentanix.adlib.net.AdLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 전체에서 접근이 가능한 각 종 데이터 리소스를 보관하는 싱글톤 매니저 클래스
 */
@SuppressLint("NewApi")
public final class AdManager {

    private static AdManager instance = null;

    public String primaryUrl = null;

    public String secondaryUrl = null;

    public String configJson = null;

    private String cachedKey = null;
    private String cachedValue = null;

    public boolean released = false;

    private HashMap<String, Handler> handlers = new HashMap<String, Handler>();

    public AdResponse listener = null;

    public boolean enabled = true;

    private boolean initialized = false;

    public AdInfo adInfo = new AdInfo();

    public String dailyFreq = null;

    /**
     * One SharedPreferences file holds every per-slot value; keys are built as key + "|" + slotId.
     */
    private String prefsName = "com.adlibr";

    private Hashtable<String, Object> cache = new Hashtable<String, Object>();

    public boolean preloadEnabled = true;

    /**
     * Works only when c is an Activity; any other Context fails the cast and the method returns 0,
     * as it does for any other exception. getScreenHeight() follows the same rule.
     */
    public static int getScreenWidth(Context c) {
        try {
            return ((Activity) c).getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenHeight(Context c) {
        try {
            return ((Activity) c).getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Truncates toward zero: with density 2.0, 3 px becomes 1.5 and then 1 dp.
     */
    public static int pxToDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((px / Float.valueOf(scale)));
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: with density
     * 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns singleton class instance
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Static and independent of the singleton: the first time it is needed, the global ImageLoader
     * is initialized with a default configuration built from the view's context, then the URL is
     * displayed asynchronously into the view with progress reported to listener. Exceptions thrown
     * here are swallowed without logging.
     */
    public static void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        try {
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(imageView.getContext()));
            }
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), listener);
        } catch (Exception e) {

        }
    }


    /**
     * Marks AdSdk destroyed, empties and discards the shared ViewCache, releases CacheManager and
     * finally drops this singleton, so the next getInstance() starts again with a default AdInfo
     * and enabled set to true.
     */
    public static void release() {
        AdSdk.getInstance().destroyed = true;
        ViewCache.getInstance().clear();
        ViewCache.instance = null;
        CacheManager.getInstance().release();
        instance = null;
    }

    /**
     * Returns null both for an unknown key and if the lookup throws.
     */
    public final Handler getHandler(String key) {

        try {
            if (handlers.containsKey(key)) {
                return handlers.get(key);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Reads a per-slot string under key|slotId; for example key config_data and slot A1 read
     * config_data|A1. A null context, a null slotId, an absent key or any exception all give an
     * empty string, so callers compare against "" rather than null. Runs under this object's lock.
     */
    public final String getSavedValue(Context context, String key,
                                    String slotId) {
        synchronized (this) {

            try {
                if (context != null) {
                    if (slotId == null)
                        return "";

                    SharedPreferences sp = context.getSharedPreferences(prefsName,
                            Context.MODE_PRIVATE);
                    return sp.getString(key + "|" + slotId, "");
                }
            } catch (Exception e) {
                AdLogger.getInstance().logException(getClass(), e);
            }
            return "";
        }
    }

    /**
     * Write counterpart of getSavedValue(), using the same key|slotId form; apply() commits
     * asynchronously, and a null context or slotId writes nothing. Unlike the read, it does not
     * take this object's lock.
     */
    public final void saveConfigValue(Context context, String key,
                                String slotId, String value) {

        try {
            if (context != null) {
                if (slotId == null)
                    return;

                SharedPreferences sp = context.getSharedPreferences(prefsName,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                spe.putString(key + "|" + slotId, value);
                spe.apply();
            }
        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    /**
     * Builds a new AdInfo rather than editing the current one, so fields absent from json keep
     * AdInfo's defaults, such as preloadInterval 600 seconds, instead of values from an earlier
     * config. Each section (xcommon, xsmart, xpreload, xschedule) is optional, and each key is
     * read only when present and not JSON null.
     */
    public final void parseConfig(Context context, JSONObject json, String slotId, AdResponse listener) {

        final AdInfo info = new AdInfo();

        try {
            // 로딩 완료 시간(밀리초)
            info.loadedAt = new Date().getTime();

            if (!json.isNull("xcommon")) {
                info.commonJson = json.getJSONObject("xcommon");

                if (!info.commonJson.isNull("config_url")) {
                    info.configUrl = info.commonJson.getString("config_url");
                }
                if (!info.commonJson.isNull("click_url")) {
                    info.clickUrl = info.commonJson.getString("click_url");
                }
                if (!info.commonJson.isNull("pkg_url")) {
                    info.pkgUrl = info.commonJson.getString("pkg_url");
                }
                if (!info.commonJson.isNull("xad_date")) {
                    info.adDate = info.commonJson.getString("xad_date");
                }
            }

            if (!json.isNull("xsmart")) {
                info.smartJson = json.getJSONObject("xsmart");

                if (!info.smartJson.isNull("request_url")) {
                    info.requestUrl = info.smartJson.getString("request_url");
                }
                if (!info.smartJson.isNull("demo_url")) {
                    info.demoUrl = info.smartJson.getString("demo_url");
                }

                if (!info.smartJson.isNull("inters_order")) {
                    info.intersOrder = info.smartJson.getInt("inters_order");
                }
                if (!info.smartJson.isNull("banner_order")) {
                    info.bannerOrder = info.smartJson.getInt("banner_order");
                }
                if (!info.smartJson.isNull("banner_time")) {
                    info.bannerTime = info.smartJson.getInt("banner_time");
                }
            }

            if (!json.isNull("xpreload")) {
                JSONObject subJson = json.getJSONObject("xpreload");
                if (!subJson.isNull("interval")) {
                    info.preloadInterval = subJson.getInt("interval");
                }
                if (!subJson.isNull("check")) {
                    info.preloadCheck = subJson.getInt("check");
                }
                if (!subJson.isNull("display")) {
                    info.preloadDisplay = subJson.getInt("display");
                }
            }

            if (!json.isNull("xschedule")) {
                info.scheduleJson = json.getJSONObject("xschedule");

                if (!info.scheduleJson.isNull("inters_use")) {
                    info.intersUse = info.scheduleJson.getInt("inters_use");
                }
                if (!info.scheduleJson.isNull("banner_use")) {
                    info.bannerUse = info.scheduleJson.getInt("banner_use");
                }

                if (!info.scheduleJson.isNull("inters_daily_freq")) {
                    // Only the exact string Y turns the daily limit on; any other value, including
                    // lowercase y, leaves it false.
                    info.intersDailyFreq = info.scheduleJson.getString("inters_daily_freq").equals("Y");
                }
            }

            // Reached only if every read above succeeded; a type mismatch such as a non-numeric
            // interval throws into the catch and leaves the previous adInfo and the listener
            // untouched.
            adInfo = info;

            if (listener != null) {
                listener.adInfo = adInfo;
            }

        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }

        // mark the slot's configuration as initialized
        if (context != null) {
            // This flag is written even when parsing failed above, as long as context and slotId
            // are non-null.
            if (slotId == null)
                return;

            try {
                SharedPreferences.Editor spe = context.getSharedPreferences(prefsName,
                        Context.MODE_PRIVATE).edit();
                spe.putBoolean("config_initialized" + "|" + slotId, true);
                spe.apply();
            } catch (Exception e) {
                AdLogger.getInstance().logException(getClass(), e);
            }
        }
    }

    /**
     * Hides and detaches the view before invoking destroy(); for a class without a public
     * no-argument destroy() the reflective lookup throws NoSuchMethodException, which is swallowed
     * like any other failure. A null view is only logged.
     */
    public final void destroyView(final View view) {

        AdLogger.getInstance().logInfo(getClass(), "destroyView:" + view);

        try {
            if (view != null) {
                view.setVisibility(View.GONE);
                ViewGroup group = (ViewGroup) view.getParent();
                if (group != null) {
                    group.removeView(view);
                }

                // call the view's own destroy() if it has one
                view.getClass().getMethod("destroy").invoke(view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops any pending or running display task the shared ImageLoader has for this view; failures
     * are logged, not thrown.
     */
    public final void cancelImageLoad(ImageView imageView) {
        try {
            ImageLoader.getInstance().cancelDisplayTask(new ImageViewAware(imageView));
        } catch (Exception e) {
            AdLogger.getInstance().logException(getClass(), e);
        }
    }

    /**
     * Returns true when some activity was started for adUrl. It first tries a resolved activity
     * whose class name contains one of three fixed browser substrings and launches it explicitly;
     * if none matches, it falls back to a plain ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK and
     * lets the system choose. An exception in the first stage returns false at once, skipping the
     * fallback.
     */
    public final boolean openInBrowser(Context context, String adUrl,
                                       String slotId) {

        boolean isNative = false;

        try {
            // When no xcommon section is loaded, reloads the configuration saved under config_data
            // for this slot; an empty slotId or an empty saved value skips this, and malformed
            // JSON is ignored.
            if (adInfo.commonJson == null) {
                String configJson = "";
                if (!slotId.equals("")) {
                    configJson = getSavedValue(context, "config_data", slotId);
                }

                if (!configJson.equals("")) {
                    JSONObject json;

                    try {
                        json = new JSONObject(configJson);
                        getInstance().parseConfig(context, json, slotId, null);
                    } catch (JSONException e) {
                    }
                }
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            PackageManager packageManager = context.getPackageManager();
            Uri uri = Uri.parse(adUrl);

            // Typing the data as text/html makes the query list the activities that accept web
            // pages for this URI.
            intent.setDataAndType(uri, "text/html");
            final List<ResolveInfo> infos = packageManager.queryIntentActivities(
                    intent, 0);
            for (final ResolveInfo info : infos) {
                // Holds the activity class name (activityInfo.name); the substring checks run
                // against it, and the first match in query order is the one launched.
                String packageName = info.activityInfo.name;
                if (packageName.contains("com.sec.android.app.sbrowser")
                        || packageName.contains("com.android.browser.Browser")
                        || packageName.contains("chrome")) {
                    // Reuses the package's launch intent but overrides action, category, component
                    // and data so it opens uri in that exact activity.
                    Intent executable = packageManager
                            .getLaunchIntentForPackage(info.activityInfo.packageName);
                    ComponentName componentName = new ComponentName(
                            info.activityInfo.packageName, info.activityInfo.name);
                    executable.setAction(Intent.ACTION_VIEW);
                    executable.addCategory(Intent.CATEGORY_BROWSABLE);
                    executable.setComponent(componentName);
                    executable.setData(uri);
                    context.startActivity(executable);

                    isNative = true;

                    break;
                }
            }
        } catch (Exception e) {
            return false;
        }

        // Fallback when no listed browser matched; a failure here, such as no activity handling
        // the URI, leaves the result false.
        if (!isNative) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adUrl));
                context.startActivity(intent);
                isNative = true;
            } catch (Exception e) {
            }
        }

        return isNative;
    }


}
