/*
 * Runs a hybrid app: one full-screen WebView shows the site, and a JavaScript bridge named
 * "Android" gives the site's own pages access to preferences and native screens. onCreate reads
 * the "pref" SharedPreferences, sets up the WebView and its clients, loads the start page through
 * WebViewLoadTask and then checks the stored app version. A window.open call builds a
 * PopupWebLayout overlay that slides in and out; AnimationEndListener destroys it when it slides
 * out. URL handlers send app schemes, payment schemes and store links to other apps, and
 * paymentState links the ISP payment launch to handlePaymentResult in onRestart. Pending
 * file-chooser callbacks are kept in fields until onActivityResult fills them.
 */
package cydalix.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import payment.util.app.check.InstalledAppChecker;

/**
 * Registered in onCreate as the bottom navigation's reselect listener, so reselecting the current
 * tab does nothing. Many fields are static so that the static helpers, such as injectScanResult
 * and openInChrome, and code running outside the activity can reach the live WebView, preferences
 * and context.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemReselectedListener {
    /**
     * Set to true in onCreate and to false in onPause. onResume does not set it back to true, so
     * it stays false after the first pause until a new activity instance is created.
     */
    public static boolean isActive;
    /**
     * Static so that injectScanResult can post into it without an activity reference. It is null
     * before onCreate runs, and injectScanResult then drops the scan without any message.
     */
    public static WebView mainWebView;
    public static WebView secondaryWebView;
    static Activity hostActivity;
    static Context baseContext;
    /**
     * Written by the main view's onPageStarted. It is read by JsBridge.fromHomeSite to gate every
     * bridge call, and by onKeyDown to decide whether the back key navigates or arms the exit
     * timer. It stays null until the first page starts.
     */
    public static String currentUrl;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Created and executed once in onCreate with {url, "webView", ""}. It is the only place that
     * loads the start page.
     */
    static WebViewLoadTask pageLoadTask;
    /**
     * The private "pref" file (mode 0) shared by the activity, the bridge and the geolocation
     * prompt. It is assigned in onCreate and assigned again by the geolocation prompt.
     */
    public static SharedPreferences prefs;
    static android.support.v7.app.ActionBar actionBar;
    protected String downloadExtension;
    /**
     * Loaded from "registration_ready" in onCreate. checkAppVersion sets it to false and persists
     * that whenever the installed version code differs from the stored one.
     */
    public static boolean registrationReady;
    public static String androidId;
    String extraParam5;
    String extraParam6;
    /**
     * Set by the bridge command "clear_history" and consumed by the next onPageFinished of the
     * main view. That call clears the back stack and then resets the flag, so one request clears
     * history only once.
     */
    private static boolean clearHistoryRequested;
    private BottomNavigationView bottomNavigation;
    private URL imageUrlObject;
    private static boolean lawAgreed;
    public static String phoneNumber;
    private static ProgressBar loadingBar;
    /**
     * Launch counter persisted as "IntPopupCount". checkAppVersion raises it by one per launch
     * until it reaches 17, then leaves it at 17.
     */
    private static int popupShowCount;
    private static String sdkVersion;
    private static int currentVersionCode;
    /**
     * True from the first back press on a home URL until BackPressTimer finishes two seconds
     * later. A second back press inside that window finishes the activity.
     */
    private boolean backPressArmed = false;
    private static String versionName;
    private static Context appContext;
    /**
     * Overwritten by pointSetterTask three seconds after onCreate with (0,450), and by every
     * onWindowFocusChanged call with (124,410). Whichever of the two runs last decides the value.
     */
    Point screenPoint;
    protected WebView popupWebView;
    protected Button popupCloseButton;
    PopupWebLayout popupLayout;
    private FrameLayout popupContainer;
    android.content.SharedPreferences.Editor prefsEditor;
    private String homeUrl;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Tells AnimationEndListener which animation has just ended. It must be set before the
     * matching animation starts: true before the slide-in keeps the popup, false before the
     * slide-out makes the listener remove and destroy it.
     */
    private boolean popupVisible;
    private Handler delayHandler;
    private Runnable pointSetterTask;
    /**
     * Filled on a background thread by ImageDownloadTask and shown in notificationImageView. It
     * may still be null when showNoticeDialog first runs, if the download has not finished yet.
     */
    private Bitmap notificationImage;
    /**
     * messageText, messageSubject, linkUrl and imageUrl hold one push message. They come either
     * from stored preferences in onCreate or from intent extras in onNewIntent, and
     * showNoticeDialog displays them.
     */
    private String messageText;
    private String messageSubject;
    private String linkUrl;
    private String imageUrl;
    private String fcmToken;
    private String arg1Value;
    private Context cachedContext;
    private ImageView notificationImageView;
    /**
     * Mirrors the "message_found" preference. When it is true at onCreate the stored message is
     * shown, and showNoticeDialog then resets it so the message appears only once.
     */
    private boolean messageFound;
    private boolean pendingNavigation;
    private boolean tokenRefreshed;
    /**
     * Read from "install_date". A value of 0 means first run; onCreate then stores the current
     * time and enables both push flags.
     */
    private long installDate;
    /**
     * Target of a camera capture, set by openImagePicker. onActivityResult puts it into the result
     * intent when the camera returns no data Uri of its own.
     */
    private Uri captureUri = null;
    private String capturedFileName;

    /**
     * The WebView's pending file-chooser callback. WebView opens no new chooser until the old
     * callback receives a value, so every path must deliver a value (null on cancel) and then
     * clear the field.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Builds the app's signing key hash. It returns the Base64 text (no line wrapping) of the
     * "SHA" digest of the first signature for which a digest can be made, and null when the helper
     * returns no package info. onCreate only logs the result.
     */
    public static String getSigningKeyHash(final Context context) {
        final PackageInfo packageInfo = com.kakao.util.helper.Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (packageInfo == null) {
            return null;
        }
        // The return sits inside the loop, so only the first signature is hashed unless
        // MessageDigest.getInstance throws for it. In that case the loop logs a warning and tries
        // the next signature.
        for (final Signature signature : packageInfo.signatures) {
            try {
                final MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                Log.w("MainActivity", "Unable to get MessageDigest. signature=" + signature, e);
            }
        }
        return null;
    }

    // Builds a quoted JS string literal; every non-alphanumeric character becomes a \\uXXXX escape
    private static String toJsStringLiteral(String value) {
        StringBuilder literal = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
                literal.append(ch);
            } else {
                literal.append(String.format("\\u%04x", (int) ch));
            }
        }
        return literal.append("'").toString();
    }

    public static void injectScanResult(final String scan){
        Log.d("bb","scan="+scan);
        if (scan.startsWith("http://")||scan.startsWith("https://")){
            if (null == mainWebView) {
                return;
            } else {
                // post runs loadUrl on the WebView's UI thread, because the caller may be on
                // another thread and WebView methods must be called from the UI thread.
                mainWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mainWebView.loadUrl("javascript:alert('url 호출은 지원하지 않습니다')");
                    }
                });
            }
        }else {
            if (null == mainWebView) {
                return;
            } else {

                mainWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mainWebView.loadUrl("javascript:set_value(" + toJsStringLiteral(scan) + ")");
                    }
                });
            }
        }
    }


    /**
     * Tries the com.android.chrome package first. queryIntentActivities with flags -1 lists
     * matching activities; an empty list means no such activity, and the same URL is then sent as
     * a plain ACTION_VIEW that any app can handle. FLAG_ACTIVITY_NEW_TASK is set because callers
     * pass the application context, which cannot start an activity without it.
     */
    public static void openInChrome(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");

        intent.setData(Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(intent, -1);
        int activitiesListSize = activitiesList.size();
        if (activitiesListSize > 0) {
            // Chrome is installed
            context.startActivity(intent);
        } else {
            // Chrome is not installed
            Intent on_intent = new Intent();
            // This fallback throws ActivityNotFoundException if no installed app handles the URL's
            // scheme. One caller in the popup's onPageStarted wraps the call in a try for that
            // reason.
            on_intent.setAction(Intent.ACTION_VIEW);
            on_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            on_intent.setData(Uri.parse(url));
            context.startActivity(on_intent);
        }
    }

    // 결제/외부 앱 스킴 처리
    private boolean urlSchemeIntent(WebView view, String url) {
        // Returns true when the URL was handed to another app or to a store page, and false when
        // the caller should let the WebView go on. Branches are tried in order: intent: URLs, the
        // ISP scheme, the paypin scheme, the mpocket scheme, then a generic ACTION_VIEW for
        // everything else.
        Log.d("MainActivity", "url_scheme_intent");
        Log.d("PaySample", "[PayDemoActivity] called__test - url=[" + url + "]");
        if (url.startsWith("intent")) {
            Intent parsedIntent;
            try {
                parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.d("PaySample", "[PayDemoActivity] URISyntaxException=[" + e.getMessage() + "]");
                return false;
            }
            // When no activity resolves the parsed intent but it names a package, a store search
            // for that package is opened instead. An intent without a package falls through to the
            // view attempt below.
            if (getPackageManager().resolveActivity(parsedIntent, 0) == null) {
                String packageName = parsedIntent.getPackage();
                if (packageName != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageName)));
                    return true;
                }
            }
            // Only the data string of the parsed intent is used; its action, component and extras
            // are not passed on. An ActivityNotFoundException is logged and turned into false.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(parsedIntent.getDataString()));
            try {
                startActivity(viewIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.d("PaySample", "[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
            }
            return false;
        }
        // For the ISP scheme, a missing payment app sends the user to its store page. Otherwise
        // paymentState becomes 2 and the application's paymentInProgress flag is set before
        // control falls through to the generic launch below. onRestart checks for state 2 to call
        // handlePaymentResult when the user returns.
        if (url.startsWith("ispmobile")) {
            if (!new InstalledAppChecker(this).isInstalled("kvp.jjy.MispAndroid")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320")));
                return true;
            }
            paymentState = 2;
            ((SampleApplication) getApplication()).paymentInProgress = true;
        } else if (url.startsWith("paypin") && !new InstalledAppChecker(this).isInstalled("com.skp.android.paypin")) {
            if (!urlSchemeIntent(view, "tstore://PRODUCT_VIEW/0000284061/0")) {
                urlSchemeIntent(view, "market://details?id=com.skp.android.paypin&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5za3AuYW5kcm9pZC5wYXlwaW4iXQ.k");
            }
            return true;
        }
        // Every URL except the mpocket scheme is launched here, and so is the mpocket scheme when
        // its card app is installed. When the launch throws, the toast is shown and true is
        // returned so the WebView does not try to load the scheme, except for tstore URLs. Those
        // return false so the paypin fallback above can go on.
        if (!url.startsWith("mpocket.online.ansimclick") || new InstalledAppChecker(this).isInstalled("kr.co.samsungcard.mpocket")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (Exception e) {
                Toast.makeText(this, "해당 어플을 설치해 주세요.", Toast.LENGTH_LONG).show();
                return !url.contains("tstore://");
            }
        }
        // Reached only for the mpocket scheme when its app is missing: the user is told to install
        // it and the store page opens.
        Toast.makeText(this, "어플을 설치 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.samsungcard.mpocket")));
        return true;
    }

    /**
     * Both modes use request code 3, which onActivityResult matches to deliver the result to
     * filePathCallback. The flag comes from FileChooserParams.isCaptureEnabled, so a page that
     * asks for capture gets a chooser with a camera option, and any other page gets a plain
     * gallery pick.
     */
    private void openImagePicker(boolean _isCapture) {
        Log.d("MainActivity", "_isCapture = " + _isCapture);
        if(!_isCapture){
            // 파일 선택으로 이미지 읽기
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
            i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(i, "사진 가져올 방법을 선택하세요."), 3);
        } else {
            // The capture path needs a target file before the camera intent is built, because
            // EXTRA_OUTPUT must name the Uri the camera writes to.
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 파일 저장경로 생성
            File path = getFilesDir();
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The name is the current time in yyyyMMdd_HHmmss form plus ".PNG", stored in the
            // app's private files directory. Two captures within the same second would share one
            // file name.
            capturedFileName = dataFormat.format(new Date()) + ".PNG"; //다양한 파일명 사용
            File capturedFile = new File(path, capturedFileName);
            // 버전에 따른 URI 생성방법 다름
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                captureUri = FileProvider.getUriForFile(this, this.getPackageName()+".fileprovider", capturedFile);
            } else {
                captureUri = Uri.fromFile(capturedFile);
            }

            Intent i = new Intent();
            Intent chooserIntent = null;

            if( !_isCapture) {
                i.setAction(Intent.ACTION_PICK);
                i.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
                i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooserIntent = Intent.createChooser(i, "사진 가져올 방법을 선택하세요.");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

            }
            else{
                // The chooser offers GET_CONTENT for any image and adds the camera intent as an
                // extra first option. The camera writes its output to captureUri, which
                // onActivityResult falls back to because the camera returns no data Uri.
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                chooserIntent = Intent.createChooser(i, "Image Chooser");
                captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, captureUri);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });
            }

            startActivityForResult(chooserIntent, 3);
        }
    }

    /**
     * Opens the URL in one named package when that package has a matching activity, and returns
     * true. Otherwise it shows a dialog asking whether to go to the install page and returns false
     * at once, without waiting for the answer. The final copies exist so the anonymous click
     * listener can capture them.
     */
    private boolean callProgram(final String url, Context context, String packageName) {
        final String urls = url;
        final Context contexts = context;
        final String packageNames = packageName;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageNames);
        intent.setData(Uri.parse(urls));
        PackageManager packageManager = contexts.getPackageManager();
        List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(intent, -1);
        int activitiesListSize = activitiesList.size();
        // queryIntentActivities with setPackage lists only that package's activities, so a
        // non-empty list means the app is installed and can take the URL.
        if (activitiesListSize > 0) {
            contexts.startActivity(intent);

            Log.d("MainActivity", "callProgram activitiesList.size() > 0");
            return true;
        }
        Log.d("MainActivity", "callProgram activitiesList.size() 2");

        // The "yes" button sends the same URL without a package restriction, so whatever app
        // claims the URL (often a store page) opens it. The "no" button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("알림")
                .setMessage("이 기능이 작동하려면 앱이 설치되어야 합니다\n 설치페이지로 이동합니까?")
                .setPositiveButton("네", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent on_intent = new Intent();
                        on_intent.setAction(Intent.ACTION_VIEW);
                        on_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        on_intent.setData(Uri.parse(urls));
                        contexts.startActivity(on_intent);
                    }
                })
                .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false) // 백버튼으로 팝업창이 닫히지 않도록 한다.
                .create()
                .show();
        return false;
    }

    /**
     * True only for http or https URLs whose host equals, ignoring case, the host of homeUrl. A
     * subdomain of the home host, another scheme such as javascript:, and a URL with no host all
     * give false. homeUrl must already be set, which onCreate does before first use.
     */
    private boolean isHomeSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String homeHost = Uri.parse(homeUrl).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(homeHost);
    }

    /**
     * Returns the class name of the first launcher activity declared by this package, or "" when
     * none is found. updateBadgeCount puts it into the badge broadcast.
     */
    private String getLauncherActivityName(Context context) {
        String launcherActivity = "";
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(getPackageName());
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> packinfos = packageManager.queryIntentActivities(intent, 0);
        if (packinfos != null && packinfos.size() > 0) {
            Log.d("MainActivity", "getpackagemanager");
            launcherActivity = packinfos.get(0).activityInfo.name;
        } else {
            Log.d("MainActivity", "no getpackagemanager");
        }
        return launcherActivity;
    }


    /**
     * A raw AsyncTask. doInBackground downloads the notification image from the imageUrl field,
     * not from its parameters, and onPostExecute shows it in the notice dialog's image view.
     */
    public class ImageDownloadTask extends AsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            showDownloadedImage((org.apache.http.HttpResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // downloadImage always returns null. The bitmap travels through the notificationImage
            // field instead of the task result.
            return downloadImage((String[]) params);
        }

        protected org.apache.http.HttpResponse downloadImage(String... imgUrls) {

            try {
                // A malformed URL or an I/O error is only printed. notificationImage then keeps
                // its earlier value, null on first use.
                imageUrlObject = new URL(imageUrl);
                URLConnection urlconnect = imageUrlObject.openConnection();
                urlconnect.connect();

                BufferedInputStream in = new BufferedInputStream(urlconnect.getInputStream());
                // decodeStream returns null when the bytes are not a decodable image, so a bad
                // file shows as an empty image.
                notificationImage = BitmapFactory.decodeStream(in);
                in.close();
                Log.d("MainActivity", "noti image pass1");

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Called from onPostExecute on the UI thread. It updates notificationImageView, which
         * showNoticeDialog assigns, so an image that arrives after the dialog opened still appears
         * in it.
         */
        protected void showDownloadedImage(org.apache.http.HttpResponse param) {
            super.onPostExecute(param);
            if (imageUrl != null) notificationImageView.setImageBitmap(notificationImage);
        }
    }

    /**
     * Returns this package's versionCode and, as a side effect, stores versionName in the static
     * field. A missing own package becomes a RuntimeException.
     */
    private static int readVersionCode(Context context) {
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
            return packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Shows the stored push message in the custom dialog and then clears every stored message key
     * and message_found, so the same message is not shown again on the next launch. commit writes
     * synchronously before the dialog appears.
     */
    private void showNoticeDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.setTitle("메시지");
        dialog.setCancelable(false); //뒤로버튼 먹히지 않게 처리
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlide;

        final Button hello = (Button) dialog.findViewById(R.id.hello);
        final Button close = (Button) dialog.findViewById(R.id.close);

        final TextView tv_subject = (TextView) dialog.findViewById(R.id.tv_subject);
        final TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        final TextView tv_link = (TextView) dialog.findViewById(R.id.tv_weblink);
        notificationImageView = (ImageView) dialog.findViewById(R.id.img);

        tv_subject.setText(messageSubject);
        tv_message.setText(messageText);
        tv_link.setText(linkUrl);
        Log.d("MainActivity", "imgUrl<==>" + imageUrl);

        // Without a message image URL the image view is removed from the layout. With one, it
        // shows whatever bitmap has loaded so far, and ImageDownloadTask fills it in later.
        if (imageUrl != null) notificationImageView.setImageBitmap(notificationImage);
        else {
            notificationImageView.setVisibility(View.GONE);
        }
        hello.setEnabled(true);
        close.setEnabled(true);

        // The "hello" button closes the dialog and also finishes the activity. The close button
        // only cancels the dialog.
        hello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Per the SharedPreferences contract, putString with null removes the key, so later reads
        // return their defaults.
        messageFound = false;
        prefsEditor.putString("p_messsage", null);
        prefsEditor.putString("subject", null);
        prefsEditor.putString("weblink", null);
        prefsEditor.putString("imgUrl", null);
        prefsEditor.putString("arg1", null);
        prefsEditor.putBoolean("message_found", false);
        prefsEditor.commit();
        dialog.show();
    }

    /**
     * A RelativeLayout holding a WebView that fills the parent and a progress bar centered over
     * it. The close button is created and laid out at the top right, but only the WebView and the
     * progress bar are added as children, and the button stays GONE. onCreateWindow builds one per
     * window.open call.
     */
    public class PopupWebLayout extends RelativeLayout {

        public PopupWebLayout(Context context) {

            super(context);

            webView = new WebView(context);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                WebView.generateViewId();
            } else {
                webView.setId(R.id.nwebviewId);
            }
            // With scrolling as a container turned off, the layout does not resize the popup
            // WebView when the soft keyboard opens.
            webView.setScrollContainer(false);
            LayoutParams wv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            wv.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            webView.setLayoutParams(wv);
            webView.setBackgroundColor(Color.WHITE);

            closeButton = new Button(context);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                Button.generateViewId();
            } else {
                closeButton.setId(R.id.svId);
            }

            closeButton.setText("X");
            popupProgressBar = new ProgressBar(context);

            LayoutParams pb = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pb.addRule(RelativeLayout.CENTER_IN_PARENT);

            wv.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            popupProgressBar.setLayoutParams(pb);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupProgressBar.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
            }


            LayoutParams bttn = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            bttn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bttn.addRule(RelativeLayout.ALIGN_TOP, webView.getId());

            closeButton.setLayoutParams(bttn);

            // Added in this order, so the progress bar draws above the WebView.
            addView(webView);
            addView(popupProgressBar);

            closeButton.setVisibility(GONE);
            popupProgressBar.setVisibility(GONE);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        public Button getTheButton() {
            return closeButton;
        }

        public WebView getTheWebView() {
            return webView;
        }

        public ProgressBar getTheProgrss() {
            return popupProgressBar;
        }

        private WebView webView;
        private Button closeButton;
        ProgressBar popupProgressBar;
    }

    /**
     * Reads approval_key from the payment result Uri the application stored. The last four
     * characters are a result code and the rest is the key. For example "AB120000" gives res_cd
     * "0000" and key "AB12", which is sent to the gateway's approval URL in the main view. Any
     * exception in the block is swallowed by the empty catch.
     */
    private void handlePaymentResult() {
        try {

            SampleApplication application = (SampleApplication)getApplication();

            // The method does nothing until the application holds a result Uri. onRestart clears
            // it afterwards, so each result is handled at most once.
            if (application.paymentResultUri == null) {
                return;
            }

            // State 3 marks that a payment result has been read.
            paymentState = 3;

            Uri resultUri = application.paymentResultUri;
            String result = resultUri.getQueryParameter("approval_key");

            // A missing key, or one of four characters or fewer, sets an error result for any
            // caller that started this activity for a result.
            if (result == null || result.length() <= 4) {
                setActivityResult("ISP 결제 오류");
            }

            int length = result.length();
            String res_cd = result.substring(length-4);

            Log.d("PaySample", "[PayDemoActivity] result=[" + result +"]" + "+res_cd=[" + res_cd +"]");
            // Only "0000" leads to a new load. "3001" and every other code leave the page as it
            // is.
            if (res_cd.equals("0000"))
            {
                String approval_key = result.substring(0, length-4);

                Log.d("PaySample", "[PayDemoActivity] approval_key=[" + approval_key+"]");
                mainWebView.loadUrl("https://devpggw.kcp.co.kr:8100/app.do?ActionResult=app&approval_key=" + approval_key);
            }
            else if (res_cd.equals("3001"))
            {
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Runs once per onCreate after prefs, prefsEditor and baseContext are set. It re-registers a
     * refreshed push token, sets up the stored version on first run, counts launches and reacts to
     * a changed version code.
     */
    private void checkAppVersion() {
        int registeredVersion = prefs.getInt("appVersion", 0);
        currentVersionCode = readVersionCode(baseContext);
        Log.d("MainActivity", "registeredVersion=" + registeredVersion +
                " currentVersion=" + currentVersionCode + " App version.");
        // The flag is cleared and committed before RegistrationStarter starts, so the token is
        // sent again only after the next refresh sets the flag again. The arguments are the server
        // URL, token, phone number and an empty string.
        if (tokenRefreshed) {    //토큰이 새로 생성 되었을 경우 서버 등록 URL 호출하여 토큰 리프레쉬
            prefsEditor.putBoolean("token_refreshed", false);
            prefsEditor.commit();
            new RegistrationStarter().execute(new String[]{getResources().getString(R.string.Server_regid_url), fcmToken, phoneNumber, ""});
        }
        // A stored version of 0 means first run: the current version is stored and the launch
        // counter starts at 1.
        if (registeredVersion == 0) {
            prefsEditor.putInt("appVersion", currentVersionCode);
            prefsEditor.putInt("IntPopupCount", 1);
            prefsEditor.commit();
        } else {
            popupShowCount = prefs.getInt("IntPopupCount", 1);

            // The counter goes up by one per launch and stops at 17. For example, a stored 16
            // becomes 17, and 17 stays 17.
            if (popupShowCount < 17) {
                popupShowCount++;
                prefsEditor.putInt("IntPopupCount", popupShowCount);
                prefsEditor.commit();
            }
            // After an update the stored version differs. registration_ready is cleared so
            // registration can run again, the new version is stored, and the user sees a toast.
            if (registeredVersion != currentVersionCode) {
                Log.d("MainActivity", "App version changed.");
                registrationReady = false;
                prefsEditor.putBoolean("registration_ready", registrationReady);
                prefsEditor.putInt("appVersion", currentVersionCode);
                prefsEditor.commit();

                Toast.makeText(baseContext, "새로운 버전으로 업데이트 되었습니다!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Used only by the popup's alert handler when its dialog cannot be shown, just before the
     * process is killed.
     */
    private void openSplashScreen() {
        Intent intent = new Intent(this, splash.class);
        startActivity(intent);
    }

    /**
     * Sends the BADGE_COUNT_UPDATE broadcast with this package, its launcher activity and the
     * count. Launchers that listen for it set the icon badge; others ignore it. onCreate passes 0
     * to clear the badge.
     */
    public void updateBadgeCount(Context context, int count) {

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherActivityName(context));
        intent.putExtra("badge_count", count);

        sendBroadcast(intent);
    }



    @Override
    public void onNavigationItemReselected(MenuItem item){
    }

    /**
     * A non-null message returns RESULT_OK with the message under "ActivityResult"; null returns
     * RESULT_CANCELED. This only matters when the activity was started for a result.
     */
    @SuppressLint("MissingSuperCall")
    public void setActivityResult(String message){
        Intent i = new Intent();
        if(message != null){
            i.putExtra("ActivityResult", message);
            setResult(RESULT_OK,i);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Maps menu item ids to pages named in string resources. The home item returns at once, and
     * the other items break out of the switch.
     */
    public void btnStart(MenuItem item) {

        //액션바 메뉴 아이템 클릭 이벤트
        switch (item.getItemId()) {
            case R.id.action_one:{
                Log.d("MainActivity", "button1 pressed");
                mainWebView.loadUrl(getResources().getString(R.string.home_url));
                bottomNavigation.getMenu().getItem(0);
                return;
            }
            case R.id.action_three:
                mainWebView.loadUrl(getResources().getString(R.string.recent_url));
                break;
            case R.id.action_four:
                mainWebView.loadUrl(getResources().getString(R.string.go_juckjung));
                break;
            case R.id.action_five: {
                // The app package is passed under the older extra names ("app_package", "app_uid")
                // and under the newer EXTRA_APP_PACKAGE key, so the notification settings screen
                // finds this app on both older and newer Android versions.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE",getPackageName());
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }



    /**
     * Opens the notification image URL in whatever app handles it.
     */
    public void go_img_url(View v) {
        //imageview onclick method
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl));
        startActivity(intent);
    }

    /**
     * Single-Uri callback filled by request code 2001, or set to null when request code 3 is
     * cancelled.
     */
    public ValueCallback<Uri> fileCallback;

    /**
     * Request code 3 answers filePathCallback; request code 2001 answers fileCallback. super is
     * still called for every code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (3 == requestCode) { // 파일 선택의 경우
            if (resultCode == RESULT_OK) {
                if (filePathCallback == null) return;
                // The camera returns either no intent or one without a data Uri. Putting
                // captureUri into the intent lets parseResult return the captured file as a
                // one-element array.
                if (data == null) // data 가 null 이면 captureUri 로 Intent 생성
                    data = new Intent();
                if (data.getData() == null)
                    data.setData(captureUri);

                // The callback is set to null right after use, because WebView expects exactly one
                // value per callback.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                filePathCallback = null;
            } else { //취소시 전송되지 않음 방지
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        } else if (requestCode == 2001) {
            // Only a successful result reaches fileCallback here. A cancelled 2001 result leaves
            // that callback waiting.
            if (resultCode == RESULT_OK) {
                if (null == fileCallback) return;
                Uri imageUri = null;
                if (data != null && resultCode == RESULT_OK)
                    imageUri = data.getData();
                fileCallback.onReceiveValue(imageUri);
                fileCallback = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs only when onKeyDown passes the back key to super.onKeyDown, which starts tracking the
     * key. The onKeyDown branches that return false without calling super leave the key untracked,
     * so this method does not run for them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up everything in order: views, preferences, push-message state, WebView settings, the
     * bridge, the start page, the version check and the clients. prefs must be loaded before the
     * message and version logic, and homeUrl before isHomeSiteUrl is called.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("MainActivity", "getKeyHash = " + getSigningKeyHash(this.getApplicationContext()));
        // The bottom navigation starts hidden. The first onPageStarted shows it, except on the
        // chat page.
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setVisibility(View.GONE);

        bottomNavigation.setOnNavigationItemReselectedListener(this);
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        return true;
                    }

                });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        new Intent(getApplicationContext(), SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Mode 0 is MODE_PRIVATE. The same "pref" file is opened again in the geolocation prompt.
        prefs = this.getSharedPreferences("pref", 0);
        prefsEditor = prefs.edit();

        lawAgreed = prefs.getBoolean("law_agree", false);
        phoneNumber = prefs.getString("Str_MyPhoneNumber", "error");
        androidId = prefs.getString("Android_id", "");
        Log.d("MainActivity","android_id= "+androidId);
        fcmToken = prefs.getString("token", null);
        tokenRefreshed = prefs.getBoolean("token_refreshed", false);
        messageFound = prefs.getBoolean("message_found", false);

        if (!TextUtils.isEmpty(prefs.getString("token", ""))) {
            fcmToken = prefs.getString("token", null);
        }
        Log.d("MainActivity", "MainActivity TOKEN==" + fcmToken);

        installDate = prefs.getLong("install_date", 0);
        Log.d("bb", "now_ad_push_value" + prefs.getBoolean("ad_push_value", false));

        updateBadgeCount(getApplicationContext(), 0);
        // Detects first run by a missing install_date. It stores the current time and turns both
        // the normal and the ad push flags on.
        if (installDate == 0) {      //Set to true by default for all push values when app installed
            prefsEditor.putLong("install_date", System.currentTimeMillis());
            prefsEditor.putBoolean("nomal_push_value", true);
            prefsEditor.putBoolean("ad_push_value", true);
            prefsEditor.commit();
        }
        // A stored message is loaded into the fields. onNewIntent then overwrites them with the
        // launching intent's extras and starts the image download, when the stored text is not
        // empty. showNoticeDialog runs either way.
        if (messageFound == true) {      //	메시지가 있으면 인텐트로 호출
            messageText = prefs.getString("p_messsage", null);
            messageSubject = prefs.getString("subject", null);
            linkUrl = prefs.getString("weblink", null);
            imageUrl = prefs.getString("imgUrl", null);
            arg1Value = prefs.getString("arg1", null);

            if (!TextUtils.isEmpty(messageText)) {
                onNewIntent(getIntent());
            }
            showNoticeDialog();
        }
        // Subscribes the device to the "news" Firebase topic and confirms with a toast.
        Button subscribeButton = (Button) findViewById(R.id.subscribeButton);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View y) {
                // 주제에 구독하기
                FirebaseMessaging.getInstance().subscribeToTopic("news");
                String msg = getString(R.string.msg_subscribed);
                Log.d("MainActivity", msg);
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

        // Shows the current Firebase registration token in a toast and in the log. The token may
        // be null until registration finishes.
        Button logTokenButton = (Button) findViewById(R.id.logTokenButton);
        logTokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View y) {
                // token 받기
                String token = FirebaseInstanceId.getInstance().getToken();
                String msg = getString(R.string.msg_token_fmt, token);
                Log.d("MainActivity", msg);
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

        // Of the launch extras, only "url" (m_url) decides anything below: it picks the start page
        // when it is on the home host.
        Intent intent = new Intent(getIntent());
        extraParam5 = intent.getStringExtra("param5");
        extraParam6 = intent.getStringExtra("param6");

        isActive = true;

        intent = new Intent(getIntent());
        String order_id = intent.getStringExtra("order_id");
        String m_url = intent.getStringExtra("url");
        String arg1 = intent.getStringExtra("arg1");
        String arg2 = intent.getStringExtra("arg2");
        String arg3 = intent.getStringExtra("arg3");
        actionBar = getSupportActionBar();
        appContext = getApplicationContext();
        popupContainer = (FrameLayout) findViewById(R.id.frameLayout1);

        // One pair of animations is shared by every popup. AnimationEndListener runs when either
        // one ends and uses popupVisible to tell them apart.
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_from_right);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear_to_right);

        AnimationEndListener aniListener = new AnimationEndListener();

        slideInAnimation.setAnimationListener(aniListener);
        slideOutAnimation.setAnimationListener(aniListener);
        popupVisible = false;


        // hostActivity and baseContext must be set before checkAppVersion, which reads
        // baseContext, and before the error dialog, which finishes hostActivity.
        hostActivity = this;
        baseContext = getBaseContext();
        Intent getMain = getIntent(); // 메인 intent
        sdkVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);

        // Screen size in pixels is stored in static fields for other code; it is only logged here.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.d("MainActivity", screenWidth + "<=width" + screenHeight + "<=height");

        actionBar.hide();
        mainWebView = (WebView) findViewById(R.id.webView);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop, mixed http content on https pages is allowed and third-party cookies are
        // accepted for the main view; both must be set per WebView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mainWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            cookieManager.setAcceptThirdPartyCookies(mainWebView, true);
        }
        cookieManager.setAcceptCookie(true);
        loadingBar = (ProgressBar) findViewById(R.id.mProgressHorizontal);

        WebSettings mWebSettings = mainWebView.getSettings();
        mainWebView.getSettings().setGeolocationEnabled(true);
        mainWebView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());

        //WebView 초기화
        mainWebView = (WebView) findViewById(R.id.webView);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        String useragent = mainWebView.getSettings().getUserAgentString();
        // Appends " hybrid_android" to the default user agent, so every request from this view
        // carries that marker.
        mainWebView.getSettings().setUserAgentString(useragent + " "+"hybrid_android");
        mainWebView.getSettings().setAppCacheEnabled(true);
        mainWebView.getSettings().setDatabaseEnabled(true);
        mainWebView.getSettings().setDomStorageEnabled(true);
        mainWebView.getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network and ignores the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptEnabled(true); // 웹페이지 자바스크립트 허용 여부
        // Together with setSupportMultipleWindows below, this lets window.open and target=_blank
        // links call onCreateWindow instead of loading in the same view.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 웹뷰에서 팝업창이 뜨도록 처리
        mWebSettings.setUseWideViewPort(true); // 메타태크 허용함
        mWebSettings.setSupportZoom(true); // 화면 줌 허용 여부
        mWebSettings.setBuiltInZoomControls(true); // 화면 확대 축소 허용 여부
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLoadWithOverviewMode(true); // 컨텐츠 사이즈 맞춤, 리소스를 로드할 때 뷰의 크기를 로드한 리소스와 맞춤

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mWebSettings.setAllowFileAccessFromFileURLs(true);

        }
        mWebSettings.setAllowFileAccess(true);

        // Without multiple-window support the WebView would load new-window links in place, and
        // onCreateWindow would never be called.
        mainWebView.getSettings().setSupportMultipleWindows(true);

        mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes JsBridge to page scripts as window.Android. Each bridge method first checks that
        // the current main URL is on the home host.
        mainWebView.addJavascriptInterface(new JsBridge(this), "Android");

        String order_id_main = getMain.getStringExtra("order_id");
        String order_num_main = getMain.getStringExtra("notice_order_id");
        Log.d("MainActivity", sdkVersion.toString());
        //디버깅 가능하게 만들기
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the build is marked debuggable.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Color 0 is fully transparent, so the layout behind shows through until the page paints.
        mainWebView.setBackgroundColor(0);  // 배경 색 넣기
        pageLoadTask = new WebViewLoadTask();
        // Must be set before the isHomeSiteUrl call on the next line, which reads homeUrl.
        homeUrl = getResources().getString(R.string.home_url);

        // An intent "url" extra is loaded only when it is on the home host; any other value, or
        // none, loads homeUrl.
        if (m_url != null && !TextUtils.isEmpty(m_url) && isHomeSiteUrl(m_url)) {
            Log.d("MainActivity", "bbb");
            pageLoadTask.execute(new String[]{m_url, "webView", ""});
        } else {
            Log.d("MainActivity", "AAA");
            pageLoadTask.execute(new String[]{homeUrl, "webView", ""});

        }
        // Runs after prefs, prefsEditor and baseContext exist.
        checkAppVersion();

        // After three seconds this sets screenPoint to (0,450) and logs the launch counter. A
        // later focus change overwrites the point again.
        pointSetterTask = new Runnable() {
            @Override
            public void run() {
                screenPoint = new Point();
                screenPoint.x = 0;
                screenPoint.y = 450;
                Log.d("MainActivity", popupShowCount + "다");

            }
        };

        delayHandler = new Handler();
        delayHandler.postDelayed(pointSetterTask, 3000);

        cachedContext = getApplicationContext();
        // When "is_my_msg" is set, the message count is reset to 0 and the badge cleared, so the
        // launch counts as reading the messages.
        registrationReady = prefs.getBoolean("registration_ready", false);
        boolean getMessage = prefs.getBoolean("is_my_msg", false);
        if (getMessage) {
            prefsEditor.putBoolean("is_my_msg", false);
            prefsEditor.putInt("msg_count", 0);
            prefsEditor.commit();

            updateBadgeCount(getApplicationContext(), 0);
        }

        // Subclass of FullscreenChromeClient built with this activity. It adds popup windows,
        // geolocation, JavaScript dialogs and file choosing for the main view.
        mainWebView.setWebChromeClient(new FullscreenChromeClient(this) {

            // Opens the "url" string from a Message's data bundle through openInChrome on the
            // handler's thread.
            private Handler linkHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    String url = (String) message.getData().get("url");
                    Log.d("MainActivity", url + ":this SRC_ANCHOR_TYPE  src");
                    openInChrome(url, getApplicationContext());
                }
            };

            // window.open 요청 시 팝업 웹뷰 생성
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Each window.open builds a new PopupWebLayout inside the frame layout, slides it
                // in and sets it up. The fields popupLayout, popupWebView and popupCloseButton
                // then refer to this popup until it is destroyed.
                popupLayout = new PopupWebLayout(MainActivity.this);
                popupContainer.addView(popupLayout);
                popupWebView = popupLayout.getTheWebView();
                popupCloseButton = popupLayout.getTheButton();
                final ProgressBar popupProgress = popupLayout.getTheProgrss();
                // Set before the slide-in starts so that AnimationEndListener keeps the popup when
                // the animation ends.
                popupVisible = true;
                popupLayout.startAnimation(slideInAnimation);

                // The popup gets its own settings: JavaScript, DOM storage, saved form data and no
                // cache. Settings are not inherited from the main view.
                WebSettings popupSettings = popupWebView.getSettings();
                popupSettings.setJavaScriptEnabled(true);
                popupSettings.setSaveFormData(true);
                popupSettings.setSavePassword(true);
                popupSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                popupSettings.setUseWideViewPort(true);
                popupSettings.setDomStorageEnabled(true);
                popupSettings.setAllowFileAccess(true);
                popupSettings.setBuiltInZoomControls(true);
                popupSettings.setAppCacheEnabled(true);
                popupSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // CookieManager is process-wide, so the popup shares the main view's cookies.
                // Third-party cookies still have to be enabled per WebView from Lollipop.
                CookieManager popupCookieManager = CookieManager.getInstance();
                popupCookieManager.setAcceptCookie(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    popupCookieManager.setAcceptCookie(true);
                    popupCookieManager.setAcceptThirdPartyCookies(popupWebView, true);
                }
                popupWebView.getSettings().setDisplayZoomControls(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    popupCookieManager.setAcceptThirdPartyCookies(popupWebView, true);
                }
                popupCookieManager.setAcceptCookie(true);

                // Removes and destroys the popup at once, without the slide-out, and sets the
                // reference to null so onKeyDown stops sending back presses to it.
                popupCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupContainer.removeView(popupLayout);
                        popupWebView.destroy();
                        popupWebView = null;
                        Log.d("MainActivity", mainWebView.isActivated() + "parent webview is activated");
                        mainWebView.setVisibility(View.VISIBLE);
                        popupCloseButton.setVisibility(View.GONE);
                    }
                });

                popupWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        event.getAction();
                        return false;
                    }
                });

                // Downloads started from the popup. The MIME type is "application/" plus the
                // file's extension, for example report.PDF gives "application/pdf". A name with no
                // dot uses the whole lower-cased name as the extension.
                popupWebView.setDownloadListener(new DownloadListener() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                        // Stored in the req field, so the field holds only the most recent popup
                        // download request.
                        req = new DownloadManager.Request(Uri.parse(url));
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                        Log.d("MainActivity", filename);
                        mimeTypeMap.getMimeTypeFromExtension(filename);
                        downloadExtension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
                        req.setMimeType("application/" + downloadExtension);
                        // The page's cookies and user agent are copied onto the request, so a
                        // download that needs the logged-in session still works through
                        // DownloadManager.
                        String cookies = CookieManager.getInstance().getCookie(url);
                        req.addRequestHeader("cookie", cookies);
                        req.addRequestHeader("User-Agent", userAgent);
                        req.setDescription(getResources().getString(R.string.app_name));
                        req.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                        req.allowScanningByMediaScanner();
                        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        try {
                            // A failed enqueue is ignored. downloadReceiver reacts only to
                            // downloads that complete.
                            dm.enqueue(req);
                        } catch (Exception e) {
                        }
                    }
                });

                // Chrome client for the popup itself. It is separate from the main view's client,
                // so dialogs and file choosing in the popup are handled here.
                popupWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        // window.close() in the popup slides it out. With popupVisible false,
                        // AnimationEndListener then removes and destroys it.
                        super.onCloseWindow(window);
                        popupVisible = false;
                        popupLayout.startAnimation(slideOutAnimation);
                    }

                    // Shows a dialog only while a popup exists, and returns true so WebView does
                    // not show its own dialog.
                    @Override
                    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                        // If the dialog cannot be shown, the handler opens the splash screen,
                        // moves the task to the back, finishes and kills the process.
                        if (popupWebView != null) {
                            try {
                                new AlertDialog.Builder(view.getContext())
                                        .setTitle("알림")
                                        .setIcon(R.mipmap.ic_launcher)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok,
                                                new AlertDialog.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        result.confirm();
                                                    }
                                                })
                                        .setCancelable(false) // 백버튼으로 팝업창이 닫히지 않도록 한다.
                                        .create()
                                        .show();
                            } catch (Exception e) {
                                openSplashScreen();
                                moveTaskToBack(true);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                        return true;
                    }

                    // "네" confirms and "아니오" cancels, so JavaScript confirm() returns true or
                    // false.
                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                        new AlertDialog.Builder(view.getContext())
                                .setTitle("알림")
                                .setMessage(message)
                                .setPositiveButton("네",
                                        new AlertDialog.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                result.confirm();
                                            }
                                        })
                                .setNegativeButton("아니오",
                                        new AlertDialog.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                result.cancel();
                                            }
                                        })
                                .setCancelable(false) // 백버튼으로 팝업창이 닫히지 않도록 한다.
                                .create()
                                .show();
                        return true;
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                    }

                    // Same contract as the main view's chooser: a callback still pending gets null
                    // before the new one is stored, then the picker opens with request code 3.
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                        Log.d("MainActivity", "5.0+");

                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }

                        filePathCallback = filePath;

                        boolean _isCapture = fileChooserParams.isCaptureEnabled();

                        openImagePicker(_isCapture);
                        return true;
                    }
                });

                ((WebView.WebViewTransport) resultMsg.obj).setWebView(popupWebView);
                // Giving popupWebView to the WebViewTransport and sending resultMsg attaches the
                // new window to the page that called window.open. Without it, the popup would not
                // receive that window's content.
                resultMsg.sendToTarget();

                popupWebView.setWebViewClient(new WebViewClient() {
                    // Hides the popup's progress bar when a page finishes; onPageStarted and
                    // shouldOverrideUrlLoading show it again.
                    @Override
                    public void onPageFinished(WebView popupView, String url) {
                        popupProgress.setVisibility(View.GONE);
                    }

                    // Besides showing the spinner and toggling the bottom navigation, this sends
                    // non-web schemes to other apps as the page starts loading. mailto and tel go
                    // to ACTION_VIEW, other schemes to urlSchemeIntent.
                    @Override
                    public void onPageStarted(WebView popupView, String url, Bitmap favicon) {
                        super.onPageStarted(popupView, url, favicon);
                        popupProgress.setVisibility(View.VISIBLE);
                        Log.d("MainActivity", "here3=" + url);
                        if (url.contains("http://chat.example/happy_chating.php")) {
                            bottomNavigation.setVisibility(View.GONE);
                            Log.d("MainActivity", "happy_chating finded bottomNavigationView gone");
                        } else {
                            bottomNavigation.setVisibility(View.VISIBLE);
                            Log.d("MainActivity", "happy_chating not found bottomNavigationView visible");
                        }
                        // about:blank is skipped because new windows often open it first. Store,
                        // security-download and .apk URLs are passed to urlSchemeIntent even
                        // though they are http.
                        if (url != null && !url.equals("about:blank")) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                if (url.startsWith("mailto:")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } else if (url.startsWith("tel:")) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } else {
                                    try {
                                        urlSchemeIntent(popupView, url);
                                    } catch (ActivityNotFoundException e) {
                                    }
                                }
                            } else if (url.contains("http://market.android.com")
                                    || url.contains("http://m.ahnlab.com/kr/site/download")
                                    || url.endsWith(".apk")) {
                                try {
                                    urlSchemeIntent(popupView, url);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        }
                        // These prefixes open in the browser. For band, kakao home and kakaolink
                        // URLs the popup also slides out; for rtsp URLs it only sets popupVisible
                        // to false, so the popup stays until another animation ends.
                        if (url.startsWith("bandapp://")) {
                            openInChrome(url, getApplicationContext());
                            popupVisible = false;
                            popupLayout.startAnimation(slideOutAnimation);
                        } else if (url.startsWith("rtsp://")) {
                            Log.d("MainActivity", "here4=" + url);
                            popupVisible = false;
                            openInChrome(url, getApplicationContext());
                        } else if (url.startsWith("http://plus.kakao.com/home/")) {
                            popupVisible = false;
                            popupLayout.startAnimation(slideOutAnimation);
                            openInChrome(url, getApplicationContext());
                        } else if (url.startsWith("intent://screen_channel_home")) {
                            urlSchemeIntent(popupView, url);
                            Log.d("MainActivity", "here4=" + url);
                        } else if (url.startsWith("intent:kakaolink://")) {
                            Log.d("MainActivity", "here3=" + url);
                            popupVisible = false;
                            popupLayout.startAnimation(slideOutAnimation);
                            try {
                                openInChrome(url, getApplicationContext());
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }

                    // Each button and the back key cancel the load, and no path calls proceed.
                    // "아니오" also finishes the activity.
                    @Override
                    public void onReceivedSslError(WebView popupView, final SslErrorHandler handler, SslError error) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                        builder.setTitle(getResources().getString(R.string.app_name));
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setMessage("인증서에 문제가 있어 접속을 취소했습니다. 계속 이용하시겠습니까?");
                        builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                Toast msg = Toast.makeText(getApplicationContext(), "보안접속만 허용됩니다.", Toast.LENGTH_LONG);
                                msg.setGravity(Gravity.CENTER, 0, 0);
                                msg.show();
                            }
                        });

                        builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                Toast msg = Toast.makeText(getApplicationContext(), "보안접속만 허용됩니다.", Toast.LENGTH_LONG);
                                msg.setGravity(Gravity.CENTER, 0, 0);
                                msg.show();
                                finish();
                            }
                        });

                        // Returning true for the back key's ACTION_UP cancels the SSL handler and
                        // closes the dialog itself, so the default back handling does not run.
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                    handler.cancel();
                                    dialog.dismiss();
                                    return true;
                                }
                                return false;
                            }

                        });

                        builder.create().show();
                    }

                    // Routes popup navigation: intent: URLs, app-specific URLs, the browser, mail
                    // and phone. Any other URL loads inside the popup and returns true.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView popupView, String url) {
                        Log.d("MainActivity", "here2=" + url);
                        popupProgress.setVisibility(View.VISIBLE);
                        if (url.startsWith("intent:")) {
                            int length = "intent:".length();
                            int indexOf = url.indexOf("#Intent;");
                            if (indexOf < 0) {
                                return false;
                            }
                            String intentData = url.substring(length, indexOf);
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentData)));
                                return true;
                            } catch (ActivityNotFoundException e) {
                                // When no activity can view the extracted URI, control leaves this
                                // branch and reaches urlSchemeIntent at the end, which parses the
                                // full intent: URL.
                                int extrasStart = indexOf + "#Intent;".length();
                                int endIndex = url.indexOf(";end;");
                                url.substring(extrasStart, endIndex < 0 ? url.length() : endIndex);
                            }
                        } else {
                            // callProgram opens these URLs in their own apps or asks to install
                            // them; true is returned whatever it does.
                            if (url.contains("com.mhows.giftishow")) {
                                callProgram(url, getApplicationContext(), "com.mhows.giftishow");
                                return true;
                            }
                            if (url.contains("com.ddd.taxiking")) {
                                callProgram(url, getApplicationContext(), "com.ddd.taxiking");
                                return true;
                            }
                            if (url.startsWith("http://qr.kakao.com/")) {
                                callProgram(url, getApplicationContext(), "com.kakao.talk");
                                return true;
                            }
                            if (url.startsWith("http://plus.kakao.com/home/")) {
                                openInChrome(url, getApplicationContext());
                                popupVisible = false;
                                popupLayout.startAnimation(slideOutAnimation);
                                return true;
                            }
                            // Store links go to the browser, which passes them on. popupLayout is
                            // checked for null here before its slide-out.
                            if (url.startsWith("market://")) {
                                Log.d("MainActivity", "here44=" + url);
                                openInChrome(url, getApplicationContext());
                                popupVisible = false;
                                if (popupLayout != null) {
                                    popupLayout.startAnimation(slideOutAnimation);
                                }
                                return true;
                            }
                            if (url.startsWith("bandapp://")) {
                                Log.d("MainActivity", "here4=" + url);
                                openInChrome(url, getApplicationContext());
                                popupVisible = false;
                                popupLayout.startAnimation(slideOutAnimation);
                                return true;
                            }
                            if (url.startsWith("mailto:")) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                popupVisible = false;
                                popupLayout.startAnimation(slideOutAnimation);
                                return true;
                            }
                            if (url.startsWith("tel:")) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                popupVisible = false;
                                popupLayout.startAnimation(slideOutAnimation);
                                return true;
                            }
                            // This is true for every URL that reaches it, since intent: URLs took
                            // the other branch. So only intent: URLs whose view attempt failed
                            // reach the last line.
                            if (!url.startsWith("intent:")) {
                                popupWebView.loadUrl(url);
                                return true;
                            }
                        }
                        // Handles intent: URLs that could not be viewed directly, using the full
                        // URL with its package and extras.
                        return urlSchemeIntent(popupView, url);
                    }
                });
                Log.d("MainActivity", "onCreateWindow2");
                // True tells WebView the new window was created and wired through resultMsg above.
                return true;
            }

            // Once the user has accepted, "keyagree" is true and later prompts grant at once. A
            // denial stores false, so the dialog appears again next time. invoke is called with
            // retain false, so WebView itself remembers nothing and the preference carries the
            // choice.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                Log.d("MainActivity", "onGeolocationPermissionsShowPrompt PASSED");
                getApplicationContext();
                // Assigns the shared static prefs again with the same "pref" file, so every other
                // reader of the field sees the same data.
                prefs = MainActivity.this.getSharedPreferences("pref", 0);
                prefs.edit();
                Log.d("MainActivity", "X1==");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle("알림 메세지");
                builder.setMessage(getResources().getString(R.string.app_name) + "의 위치 확인 요청에 승인 하시겠습니까?");
                builder.setPositiveButton("수락", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("keyagree", true);
                        editor.commit();
                    }
                });
                builder.setNegativeButton("거부", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("keyagree", false);
                        editor.commit();
                    }
                });
                AlertDialog dialog = builder.create();
                if (!prefs.getBoolean("keyagree", false)) {
                    dialog.show();
                } else {
                    callback.invoke(origin, true, false);
                }
            }

            // Replaces the default JavaScript alert with a non-cancelable dialog titled with the
            // app name. result.confirm() lets the page's script go on.
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false) // 백버튼으로 팝업창이 닫히지 않도록 한다.
                        .create()
                        .show();
                return true;
            }

            // OK confirms and Cancel cancels, so confirm() in the main view returns true or false.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(message)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new AlertDialog.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setCancelable(false) // 백버튼으로 팝업창이 닫히지 않도록 한다.
                        .create()
                        .show();
                return true;
            }

            // Only logs progress; the horizontal loading bar is controlled by the page through the
            // bridge instead.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("MainActivity", newProgress + ".");
            }

            // Main-view file chooser. WebView shows one chooser at a time, so a callback still
            // pending gets null first, or it would never complete.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                //파일 선택
                Log.d("MainActivity", "5.0+");

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }


                filePathCallback = filePath;

                boolean _isCapture = fileChooserParams.isCaptureEnabled();
                Log.d("MainActivity", "isCapture=" + _isCapture);

                openImagePicker(_isCapture);
                return true;
            }
        });


        // Main-view downloads go through DownloadManager into the public Downloads folder, named
        // by URLUtil.guessFileName. downloadReceiver, registered while the activity is resumed,
        // reports completion.
        mainWebView.setDownloadListener(new DownloadListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                Log.d("MainActivity", filename);
                String MimeTypeuse = mimeTypeMap.getMimeTypeFromExtension(filename);
                // The extension is the text after the last dot, lower-cased. "Data.XLSX" gives
                // "xlsx"; a name with no dot gives the whole name.
                downloadExtension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
                MimeTypeuse = mimeTypeMap.getMimeTypeFromExtension(downloadExtension);
                // A known extension gets its registered MIME type. An unknown one falls back to
                // "application/" plus the extension, for example "application/xyz".
                request.setMimeType(MimeTypeuse != null ? MimeTypeuse : "application/" + downloadExtension);

                // Cookies and user agent are copied so the download request carries the same
                // session as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription(getResources().getString(R.string.app_name));
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // A failed enqueue is ignored and nothing is shown.
                try {
                    dm.enqueue(request);
                } catch (Exception e) {
                }
            }
        });

        // Client for the main view. It handles SSL errors, URL routing, page start and finish,
        // HTTP auth and load errors.
        mainWebView.setWebViewClient(new WebViewClient() {


            // Same policy as the popup: each button and the back key cancel the load, and "아니오"
            // also finishes the activity. Toasts here use baseContext.
            @Override

            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("인증서에 문제가 있어 접속을 취소했습니다. 계속 이용하시겠습니까?");
                builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        Toast msg = Toast.makeText(baseContext, "보안접속만 허용됩니다.", Toast.LENGTH_LONG);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                    }
                });

                builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        Toast msg = Toast.makeText(baseContext, "보안접속만 허용됩니다.", Toast.LENGTH_LONG);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                        finish();
                    }
                });

                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }

                });

                final AlertDialog dialog = builder.create();

                dialog.show();

            }


            // Routes main-view navigation. intent: URLs are viewed or passed to urlSchemeIntent,
            // app-specific URLs go to callProgram, phone and SMS go to ACTION_VIEW, store links go
            // to openInChrome, and all other URLs are loaded into the view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL without "#Intent;" returns false and is left to the WebView. Otherwise the
                // part between "intent:" and "#Intent;" is tried as a view URI first.
                if (url.startsWith("intent:")) {
                    int length = "intent:".length();
                    int indexOf = url.indexOf("#Intent;");
                    if (indexOf < 0) {
                        return false;
                    }
                    String intentData = url.substring(length, indexOf);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentData)));
                        return true;
                    } catch (ActivityNotFoundException e) {
                        int extrasStart = indexOf + "#Intent;".length();
                        int endIndex = url.indexOf(";end;");
                        url.substring(extrasStart, endIndex < 0 ? url.length() : endIndex);
                        // When the extracted URI has no handler, the full intent: URL goes to
                        // urlSchemeIntent, which can resolve its package or open a store page.
                        return urlSchemeIntent(view, url);
                    }
                }
                // callProgram either opens these in their apps or asks to install them; returning
                // true keeps the WebView from loading the URL.
                if (url.contains("com.mhows.giftishow")) {
                    callProgram(url, getApplicationContext(), "com.mhows.giftishow");
                    return true;
                }
                if (url.contains("com.ddd.taxiking")) {
                    callProgram(url, getApplicationContext(), "com.ddd.taxiking");
                    return true;
                }
                if (url.contains("com.ddd.gachita")) {
                    callProgram(url, getApplicationContext(), "com.ddd.gachita");
                    return true;
                }
                if (url.startsWith("http://qr.kakao.com/")) {
                    callProgram(url, getApplicationContext(), "com.kakao.talk");
                    return true;
                }
                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("market://")) { //market:// 처리
                    Log.d("MainActivity", "here market:// called =" + url);
                    openInChrome(url, getApplicationContext());
                    return true;

                } else if (url.startsWith(getResources().getString(R.string.url_path) + "/customer_myjubsu.php")) {
                    // Loading this page first clears the main view's cache, including disk files,
                    // so it is fetched fresh, then falls through to the load below.
                    if (mainWebView != null) {
                        mainWebView.clearCache(true);
                    }
                }
                // Any URL not handled above is loaded into this view explicitly.
                view.loadUrl(url);
                return false;
            }


            // Keeps currentUrl up to date for the bridge's home-host check and the back-key logic,
            // and hides the bottom navigation only on the chat page.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                currentUrl = url;
                if (url.contains("http://chat.example/happy_chating.php")) {
                    bottomNavigation.setVisibility(View.GONE);
                    Log.d("MainActivity", "happy_chating finded bottomNavigationView gone");

                } else {
                    bottomNavigation.setVisibility(View.VISIBLE);
                    Log.d("MainActivity", "happy_chating not found bottomNavigationView visible");

                }
                Log.d("MainActivity", currentUrl.toString() + "= on page started");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Persists cookies after every page: CookieSyncManager.sync before Lollipop,
            // CookieManager.flush after. Then it clears history if the bridge asked for it.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
                if (clearHistoryRequested) {
                    if (mainWebView != null) {
                        // clearHistory keeps the current entry and removes the others. Posting it
                        // runs it after the current load has finished, so the finished page stays.
                        mainWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mainWebView.clearHistory();
                            }
                        });
                    }
                    clearHistoryRequested = false;
                }
            }
            // Stored credentials are used only when the handler allows reuse and the view returns
            // exactly a username and a password. Otherwise the login dialog asks for them.
            @Override
            public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
                String username = null;
                String password = null;

                boolean reuseHttpAuthUsernamePassword = handler.useHttpAuthUsernamePassword();

                if (reuseHttpAuthUsernamePassword && view != null) {
                    String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                    if (credentials != null && credentials.length == 2) {
                        username = credentials[0];
                        password = credentials[1];
                    }
                }

                if (username != null && password != null) {
                    handler.proceed(username, password);

                } else {
                    showBasicAuthDialog(view, handler, host, realm);
                }
            }

            // This older overload reports main-frame errors. For the listed error codes a dialog
            // says the network is unavailable and its button finishes the activity. Other codes
            // are only logged.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("MainActivity", errorCode + " dis");

                switch (errorCode) {
                    case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                    case WebViewClient.ERROR_FILE_NOT_FOUND:
                    case WebViewClient.ERROR_FILE:
                    case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                    case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    case WebViewClient.ERROR_REDIRECT_LOOP:
                    case WebViewClient.ERROR_TIMEOUT:
                    case WebViewClient.ERROR_IO:
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                    case WebViewClient.ERROR_HOST_LOOKUP:
                    case WebViewClient.ERROR_UNKNOWN: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // hostActivity is this activity, so confirming closes the app's
                                // main screen.
                                MainActivity.hostActivity.finish();
                            }

                        });
                        builder.setMessage("네트워크 상태가 원활하지 않습니다. 잠시 후 다시 시도해 주세요.");
                        builder.show();
                        break;
                    }
                    default:
                        break;
                }
            }


        });

    }

    /**
     * The back key is tried in order: popup history, closing the popup, main history away from the
     * three home URLs, then double-press to exit on a home URL. Returning false without calling
     * super keeps onBackPressed from running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mainWebView != null) {

            // A popup that has history goes back in it first.
            if (popupWebView != null && popupWebView.canGoBack()) {
                popupWebView.goBack();
                return false;

            } else if (popupWebView != null && !popupWebView.canGoBack()) {
                // A popup without history slides out, and AnimationEndListener then destroys it.
                popupVisible = false;
                popupLayout.startAnimation(slideOutAnimation);
                return false;

            } else if (mainWebView.canGoBack()
                    && !currentUrl.equalsIgnoreCase(getResources().getString(R.string.home_url)) &&
                    !currentUrl.equalsIgnoreCase(getResources().getString(R.string.home_url2)) &&
                    !currentUrl.equalsIgnoreCase(getResources().getString(R.string.home_url3))
                    ) {
                // Back navigation in the main view is allowed only while currentUrl is not one of
                // the three home URLs, so a home page never goes back to an earlier page.
                mainWebView.goBack();
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && (currentUrl.equalsIgnoreCase(getResources().getString(R.string.home_url)) ||
                    currentUrl.equalsIgnoreCase(getResources().getString(R.string.home_url2))
                    || currentUrl.equalsIgnoreCase(getResources().getString(R.string.home_url3))
                    )) {
                // The first press on a home URL shows a toast and arms a two-second window through
                // BackPressTimer. A press inside the window finishes the activity with the exit
                // animation and then reaches super.onKeyDown.
                if (!backPressArmed) {

                    Toast.makeText(getApplicationContext(), "'뒤로'버튼 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();

                    BackPressTimer backPressTimer =
                            new BackPressTimer(2000, 1);
                    backPressTimer.start();
                    return false;
                } else {

                    finish();
                    overridePendingTransition(R.anim.appear_from_left, R.anim.disappear_to_right);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds nothing to the default handling; the menu id is read but not used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        return super.onOptionsItemSelected(item);

    }
    /**
     * Called here by Android with a new intent and also directly from onCreate. When the intent
     * carries extras, each message field takes that extra's value, null if it is missing.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            Log.d("MainActivity", "pass2886");
            messageText = intent.getExtras().getString("message");
            messageSubject = intent.getExtras().getString("title");
            linkUrl = intent.getExtras().getString("url");
            imageUrl = intent.getExtras().getString("file_url");
            arg1Value = intent.getExtras().getString("arg1");

            Log.d("MainActivity", "message=" + messageText);
            Log.d("MainActivity", "subject=" + messageSubject);
            Log.d("MainActivity", "weblink=" + linkUrl);
            Log.d("MainActivity", "imgUrl=" + imageUrl);
            Log.d("MainActivity", "arg1=" + arg1Value);
        }

        // An empty or missing title is replaced by the app name.
        if (TextUtils.isEmpty(messageSubject)) {
            messageSubject = getResources().getString(R.string.app_name);
        }

        // Starts the background download; ImageDownloadTask reads imageUrl from the field rather
        // than from its argument.
        if (imageUrl != null) {
            new ImageDownloadTask().execute(new String[]{imageUrl});
        }

        // The message arrives URL-encoded. "%EC%95%88" decodes to one Hangul syllable, and a "+"
        // becomes a space.
        try {
            if (messageText != null)
                messageText = URLDecoder.decode(messageText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("MainActivity", "imgUrl==>" + imageUrl);
    }

    /**
     * onPause and onResume must stay paired: onPause unregisters the download receiver that
     * onResume registered, and unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pushes in-memory cookies to storage before the app may be stopped.
        CookieSyncManager.getInstance().sync();
        isActive = false;
        unregisterReceiver(downloadReceiver);
        // Calls WebView.onPause through reflection on the main view. A failure is only printed.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(mainWebView, (Object[]) null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the activity comes back from the stopped state, for example after the external
     * payment app. It logs the ISP result code and calls handlePaymentResult only when
     * paymentState is 2.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onRestart() {
        super.onResume();
        Log.d("PaySample", "[PayDemoActivity] called__onResume + INPROGRESS=[" + paymentState + "]");

        SampleApplication application = (SampleApplication) getApplication();
        if (application.paymentResultUri != null) {

            // A missing isp_res_cd becomes "", so the comparison cannot throw on null.
            String isp_res_cd = application.paymentResultUri.getQueryParameter("isp_res_cd") == null?"":application.paymentResultUri.getQueryParameter("isp_res_cd");
            if (isp_res_cd.equals("0000"))
            {
                Log.d("PaySample", "[PayDemoActivity] ISP Result = 0000");
            }
            else
            {
                Log.d("PaySample", "[PayDemoActivity] ISP Result = cancel");
            }
        }

        // State 2 is set only by urlSchemeIntent's ISP branch. The in-progress flag is cleared
        // after the result is handled.
        if (paymentState == 2)
        {
            handlePaymentResult();

            application.paymentInProgress = false;
        }

        // Cleared on every restart, so a result Uri is handled at most once.
        application.paymentResultUri = null;
    }

    /**
     * Resumes the WebView through reflection, stops the legacy cookie sync and registers
     * downloadReceiver for download-complete broadcasts until the next onPause.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();

        try { Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(mainWebView, (Object[]) null); } catch (Exception e) { e.printStackTrace(); }

        CookieSyncManager.getInstance().stopSync();
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Asks for HTTP Basic credentials in the basicauth_form layout. OK stores them in the
     * WebView's database, so onReceivedHttpAuthRequest can reuse them next time, and proceeds.
     * Cancel goes back and cancels.
     */
    private void showBasicAuthDialog(final WebView view,
                                     final HttpAuthHandler handler, final String host, final String realm) {
        final Activity activity_ = MainActivity.this;
        final View form =
                LayoutInflater.from(activity_).inflate(R.layout.basicauth_form,null);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity_);

        // The realm is the title, and the dialog cannot be dismissed without pressing a button, so
        // the handler always gets proceed or cancel.
        builder.setTitle(realm).setView(form).setCancelable(false);
        builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String username = ((EditText) form.findViewById(R.id.username_inputed))
                        .getText().toString();
                String password = ((EditText) form.findViewById(R.id.userpass_inputed))
                        .getText().toString();
                view.setHttpAuthUsernamePassword(
                        host, realm, username, password);
                handler.proceed(username, password);

            }
        });

        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        view.goBack();
                        handler.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    public class JsBridge {

        /**
         * The activity passed in onCreate, used to start activities and show toasts.
         */
        Context hostContext;

        JsBridge(Context c) {
            hostContext = c;


        }

        /** Only a page of the home site shown in the main view may use the bridge. */
        private boolean fromHomeSite() {
            return currentUrl != null && isHomeSiteUrl(currentUrl);
        }




        /**
         * Opens any URI the page passes with ACTION_VIEW in another app. hostContext is an
         * activity, so no new-task flag is needed.
         */
        @JavascriptInterface
        public void action_view(final String url_start2) {
            if (!fromHomeSite()) return;

            Uri uri = Uri.parse(url_start2);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            hostContext.startActivity(intent);
            Log.d("MainActivity", url_start2 + " url called");



        }



        /**
         * Stores the page's user id and three values. The user id is written only when not null;
         * each value is written even when null, which removes that key, so later reads return "".
         */
        @JavascriptInterface
        public void updateUserInfo(final String userpass_inputever,final String pvalue1_inputever,final String pvalue2_inputever,final String pvalue3_inputever) {
            if (!fromHomeSite()) return;
            Log.d("MainActivity", "인스톨시간" + Long.toString(installDate));
            SharedPreferences.Editor editor = prefs.edit();
            if (userpass_inputever != null) {
                editor.putString("userid", userpass_inputever);
            }
            editor.putString("arg1", pvalue1_inputever);
            editor.putString("arg2", pvalue2_inputever);
            editor.putString("arg3", pvalue3_inputever);
            editor.commit();
            Log.d("MainActivity", userpass_inputever + "saved");
        }

        /**
         * Opens the login activity and calls clickLogoutButton on a separate new kakao_login
         * instance.
         */
        @JavascriptInterface
        public void go_logout() {
            if (!fromHomeSite()) return;
            Log.d("MainActivity", " go logout called");

            Intent intent = new Intent(getApplicationContext(), kakao_login.class);
            startActivity(intent);

            new kakao_login().clickLogoutButton();
        }

        @JavascriptInterface
        public void kakaoLogin() {
            if (!fromHomeSite()) return;
            Log.d("bb", " 오픈액티비티 호출1 called");

            Intent intent = new Intent(getApplicationContext(), kakao_login.class);
            startActivity(intent);

        }

        @JavascriptInterface
        public void getSharedPreferences() {
            if (!fromHomeSite()) return;

            long intf = installDate;

            Log.d("MainActivity", "프리퍼런스 호출" + Long.toString(intf));
            prefs.edit();
            final String userid = prefs.getString("userid", "");
            final String arg1 = prefs.getString("arg1", "");
            final String arg2 = prefs.getString("arg2", "");
            final String arg3 = prefs.getString("arg3", "");
            mainWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("MainActivity", userid + " called");
                    mainWebView.loadUrl("javascript:callbackGetSharedPreferences(" + toJsStringLiteral(userid) + "," + toJsStringLiteral(arg1) + "," + toJsStringLiteral(arg2) + "," + toJsStringLiteral(arg3) + ")");
                }
            });
        }

        /**
         * Starts ReaderActivity. A non-web scan can come back to the page through
         * injectScanResult's set_value call.
         */
        @JavascriptInterface
        public void qrcode_get_value() {
            if (!fromHomeSite()) return;
            Log.d("bb", " 오픈액티비티 호출 called");

            Intent intent = new Intent(getApplicationContext(), ReaderActivity.class);
            startActivity(intent);

        }

        /**
         * Sends the user id, email and nickname to the page's set_user_info. Before that, on the
         * UI thread, it refreshes the static androidId from Settings.Secure and fcmToken from
         * preferences, though neither is sent here.
         */
        @JavascriptInterface
        public void get_user_info() {
            if (!fromHomeSite()) return;


            Log.d("MainActivity", " get value called");

            final String userid = prefs.getString("userid", "");
            final String email = prefs.getString("email", "");
            final String nickname = prefs.getString("nickname", "");
            final String arg1 = prefs.getString("arg1", "");
            final String arg2 = prefs.getString("arg2", "");
            final String arg3 = prefs.getString("arg3", "");

            Log.d("MainActivity", userid + "= get value called");
            mainWebView.post(new Runnable() {
                @Override
                public void run() {
                    androidId = Settings.Secure.getString(hostContext.getContentResolver(), "android_id");
                    fcmToken = prefs.getString("token", null);
                    mainWebView.loadUrl("javascript:set_user_info(" + toJsStringLiteral(userid) + "," + toJsStringLiteral(email) + "," + toJsStringLiteral(nickname) + ")");
                }
            });
        }

        /**
         * Sends six values to the page's set_value. String.valueOf turns a null token or id into
         * the text "null", so a missing token reaches the page as 'null'.
         */
        @JavascriptInterface
        public void get_value() {
            if (!fromHomeSite()) return;


            Log.d("MainActivity", " get value called");

            prefs.edit();
            final String userid = prefs.getString("userid", "");
            final String arg1 = prefs.getString("arg1", "");
            final String arg2 = prefs.getString("arg2", "");
            final String arg3 = prefs.getString("arg3", "");

            Log.d("MainActivity", userid + "= get value called");
            mainWebView.post(new Runnable() {
                @Override
                public void run() {
                    androidId = Settings.Secure.getString(hostContext.getContentResolver(), "android_id");
                    fcmToken = prefs.getString("token", null);
                    mainWebView.loadUrl("javascript:set_value(" + toJsStringLiteral(userid) + "," + toJsStringLiteral(String.valueOf(androidId)) + "," + toJsStringLiteral(String.valueOf(fcmToken))
                            + "," + toJsStringLiteral(arg1) + "," + toJsStringLiteral(arg2) + "," + toJsStringLiteral(arg3) + ")");
                }
            });
        }

        /**
         * Shows the fixed text "1.0.0" in a centered toast; it does not read versionName.
         */
        @JavascriptInterface
        public void getversion() {
            if (!fromHomeSite()) return;

            Log.d("MainActivity", " getversion value called");
            Toast msg = Toast.makeText(MainActivity.this, "1.0.0", Toast.LENGTH_LONG);
            msg.setGravity(Gravity.CENTER, 0, 0);
            msg.show();
        }

        /**
         * Flips "ad_push_value". When it is false it becomes true, and a second toast shows
         * today's date in yyyy.MM.dd form as the consent date. Otherwise it becomes false. The
         * duration literal 1 equals Toast.LENGTH_LONG.
         */
        @JavascriptInterface
        public void ad_pushsetting() {
            if (!fromHomeSite()) return;
            Log.d("MainActivity", " ad push setting value called");
            // Assigns the shared prefsEditor again; it still edits the same "pref" file.
            prefsEditor = prefs.edit();
            Log.d("MainActivity", "now_ad_push_value" + prefs.getBoolean("ad_push_value", false));

            if (!prefs.getBoolean("ad_push_value", true)) {
                Toast.makeText(hostContext, "광고 푸시 수신 허용 설정되었습니다", 1).show();
                prefsEditor.putBoolean("ad_push_value", true);
                prefsEditor.commit();

                long now = System.currentTimeMillis();
                Date date = new Date(now);
                SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd");
                String strnow = sdfNow.format(date);

                Toast.makeText(getApplicationContext(), strnow + "에 수신동의 처리 되었습니다", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(hostContext, "광고 푸시 수신 거부 설정되었습니다", 1).show();

                prefsEditor.putBoolean("ad_push_value", false);
                prefsEditor.commit();
            }
        }

        /**
         * Opens a share chooser with the app name as subject, and the app name plus the market_url
         * resource as text.
         */
        @JavascriptInterface
        public void sns() {
            if (!fromHomeSite()) return;
            Log.d("MainActivity", " sns value called");
            Intent msg = new Intent();
            msg.setAction(Intent.ACTION_SEND);
            msg.setType("text/plain");
            msg.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            msg.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " 구글플레이 다운로드\n " +
                    getResources().getString(R.string.market_url));
            Intent chooser = Intent.createChooser(msg, "공유");
            startActivity(chooser);
        }

        /**
         * finish is posted to the UI thread because bridge methods run on a background thread.
         */
        @JavascriptInterface
        public void terminator() {
            if (!fromHomeSite()) return;

            Log.d("MainActivity", " finish called");
            mainWebView.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * The user_id argument is not used; the page's check_value function is called with the
         * window as its argument.
         */
        @JavascriptInterface
        public void excute_picture_activity(String user_id) {
            if (!fromHomeSite()) return;
            mainWebView.post(new Runnable() {
                @Override
                public void run() {
                    mainWebView.loadUrl("javascript:check_value(this)");
                }
            });

        }

        /**
         * Loads whatever string the page passes into the main view, including javascript: URLs.
         */
        @JavascriptInterface
        public void load_webviewurl(final String url_start) {
            if (!fromHomeSite()) return;

            Uri uri = Uri.parse(url_start);
            mainWebView.post(new Runnable() {
                @Override
                public void run() {
                    mainWebView.loadUrl(url_start);
                }
            });
            Log.d("MainActivity", url_start + " url called");


        }

        /**
         * The activity name is not used; SettingActivity always opens.
         */
        @JavascriptInterface
        public void openActivity(String activityName) {
            if (!fromHomeSite()) return;
            Intent intent = new Intent(hostContext, SettingActivity.class);
            hostContext.startActivity(intent);
        }

        /**
         * Opens this app's notification settings, passing the package under both the old and the
         * new extra keys, as the action_five menu item does.
         */
        @JavascriptInterface
        public void pushsetting() {
            if (!fromHomeSite()) return;
            Log.d("MainActivity", " push setting value called");

            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            startActivity(intent);
        }

        @JavascriptInterface
        public void showToast(String toast) {
            if (!fromHomeSite()) return;
            Toast.makeText(hostContext, toast, Toast.LENGTH_LONG).show();
        }

        /**
         * Loads the given URL into the main view on the UI thread.
         */
        @JavascriptInterface
        public void target_main(final String s) {
            if (!fromHomeSite()) return;
            mainWebView.post(new Runnable() {
                @Override
                public void run() {
                    mainWebView.loadUrl(s);
                }
            });
            Log.d("MainActivity", s + " url called");

        }

        /**
         * Runs text commands, compared ignoring case. Progress-bar changes are posted to the UI
         * thread. The two activity launches add FLAG_ACTIVITY_NEW_TASK. "clear_history" only sets
         * a flag that the next onPageFinished consumes, and "CloseApp" finishes the activity.
         */
        @JavascriptInterface
        public void select_tag_excute(String string_check) {
            if (!fromHomeSite()) return;
            Log.d("MainActivity", string_check + " 0string_check called");


            if (string_check.equalsIgnoreCase("stopProgressbar")) {
                mainWebView.post(new Runnable() {
                    @Override
                    public void run() {

                        loadingBar.setVisibility(View.GONE);

                    }
                });

            }

            if (string_check.equalsIgnoreCase("startProgressbar")) {
                mainWebView.post(new Runnable() {
                    @Override
                    public void run() {

                        loadingBar.setVisibility(View.VISIBLE);

                    }
                });
            }

            if (string_check.equalsIgnoreCase("excute_setting_activity")) {

                Intent launch = new Intent(hostContext, SettingActivity.class);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostContext.startActivity(launch);
            }

            if (string_check.equalsIgnoreCase("Received_listviewActivity")) {

                Intent launch = new Intent(hostContext, Received_listviewActivity.class);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostContext.startActivity(launch);
            } else if (string_check.equalsIgnoreCase("clear_history")) {
                Log.d("MainActivity", string_check + " string_check called");
                clearHistoryRequested = true;

            } else if (string_check.equalsIgnoreCase("CloseApp")) {
                hostActivity.finish();
            }
        }
    }

    /**
     * Shared by the popup's slide-in and slide-out. The popupVisible value set before the
     * animation started decides whether the ended animation shows or removes the popup.
     */
    private class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Slide-in ended: the popup stays as it is.
            if (popupVisible) {
                popupVisible = true;
            } else {
                popupVisible = false;
                // Slide-out ended: the layout is removed from the frame, its WebView destroyed and
                // the reference set to null, so onKeyDown goes back to handling the main view.
                popupContainer.removeView(popupLayout);
                popupWebView.destroy();
                popupWebView = null;
                popupLayout.setVisibility(View.GONE);
                mainWebView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Two-second window for the double-press exit. The constructor arms backPressArmed and
     * onFinish disarms it, so it is armed from construction, not from start().
     */
    class BackPressTimer extends CountDownTimer {
        public BackPressTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            backPressArmed = true;
        }

        /**
         * Also stops any load in progress in the main view when the window ends.
         */
        @Override
        public void onFinish() {
            backPressArmed = false;
            mainWebView.stopLoading();
        }

        /**
         * With a one-millisecond interval this only logs the flag, about once per tick, for two
         * seconds.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("Test", " isTwoClickBack " + backPressArmed);
        }
    }
    /**
     * Both flags start false before onCreate reads the stored message state.
     */
    public MainActivity() {
        super();
        messageFound = false;
        pendingNavigation = false;
    }

    /**
     * Sets screenPoint to (124,410) on every focus change, whether focus is gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        int[] loc = {124,410};

        screenPoint = new Point();
        screenPoint.x = loc[0];
        screenPoint.y = loc[1];
    }

    private final String paymentScheme = "paysample://card_pay";
    /**
     * Payment progress: 1 at start, 2 after the ISP app is launched from urlSchemeIntent, 3 once
     * handlePaymentResult reads a result. onRestart acts only on 2.
     */
    public int paymentState = 1;
    /**
     * Initialised to 1; nothing in this activity changes it.
     */
    int downloadCount = 1;
    /**
     * Holds the most recent download request built by the popup's download listener; the main view
     * uses a local request instead.
     */
    DownloadManager.Request req;

    /**
     * Registered in onResume and unregistered in onPause, so it reacts only to downloads that
     * finish while the activity is in front.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Resources objResources = context.getResources();

            // Each completed download shows a centered toast and then opens the system downloads
            // list.
            Toast msg = Toast.makeText(MainActivity.this, getResources().getString(R.string.download_finish), Toast.LENGTH_LONG);
            msg.setGravity(Gravity.CENTER, 0, 0);
            msg.show();

            Intent intent2 = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            startActivity(intent2);

        }
    };
}
