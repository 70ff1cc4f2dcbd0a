/*
 * Handles incoming Firebase data messages. onMessageReceived copies the payload into fields and
 * into the shared "pref" preferences, raises a stored message count for the launcher badge,
 * schedules a job, and then calls showNotification when both title and message are present.
 * showNotification checks whether the message is an ad, records it in a history database, builds a
 * picture-styled or text-styled notification, may start a popup activity, and posts according to
 * the ad and normal push settings. showNotification reads the prefs and payload fields set earlier
 * in the same onMessageReceived call.
 */
package cydalix.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the picture downloaded for the current message. It is null after a failed download or
     * when the data does not decode as an image.
     */
    Bitmap largeIcon;
    private String url;
    private String fileUrl;
    private String title;
    private String message;
    private String arg1;
    private String arg2;
    private String arg3;
    private String orderId;
    /**
     * Badge count after the latest data message, computed in onMessageReceived.
     */
    private int msgCount;
    /**
     * Assigned in onMessageReceived on every message. showNotification reads its settings from
     * this field.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Queries activities in this package that answer MAIN with the LAUNCHER category and returns
     * the class name of the first match, or an empty string if none resolves.
     */
    private String getLauncherActivityName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(getPackageName());

        PackageManager manager = getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        if (infos != null && infos.size() > 0) {
            Log.d("MyFirebaseMsgService", "getpackagemanager");
            return infos.get(0).activityInfo.name;
        } else {
            Log.d("MyFirebaseMsgService", "no getpackagemanager");
            return "";
        }
    }

    private void scheduleMessageJob() {

        // The job carries only a service class and a tag. It sets no trigger or constraints, so
        // the builder's defaults decide when it runs.
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));

        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();

        dispatcher.schedule(myJob);
    }

    /**
     * Broadcasts the count with this package and its launcher activity class. Only a receiver
     * listening for this action acts on it, and nothing reports back whether the badge changed.
     */
    public void updateBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherActivityName(context));
        intent.putExtra("badge_count", count); //카운트 숫자
        sendBroadcast(intent);
    }

    /** Whether the message being shown is an ad; set again for each message. */
    private boolean now_ad_finded = false;

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_name : R.mipmap.ic_launcher;
    }

    private void showNotification(String title, String message) {
        Random rand = new Random();
        // The random number serves as both the PendingIntent request code and the notification ID,
        // so each message normally gets its own notification. Two messages that draw the same
        // number replace each other.
        int intent_num = rand.nextInt(8999) + 1000; // 1000 ~ 9998

        Log.d("MyFirebaseMsgService", "intent_num: " + intent_num);

        long msg_time = System.currentTimeMillis();
        Date date = new Date(msg_time);
        // Formats the current day as a year-month-day string that is stored with the history
        // record.
        SimpleDateFormat ds = new SimpleDateFormat("yyyy년 MM월 dd일");
        String dateString = ds.format(date).toString();

        Boolean act_ad_push = false;

        now_ad_finded = false;
        // String.matches must cover the whole text, and . does not cross line breaks. A title or
        // message that contains a newline is therefore not flagged, even if it contains the marker
        // word.
        if (message.matches(".*광고.*")) {
            now_ad_finded = true;
        }
        if (title.matches(".*광고.*")) {
            now_ad_finded = true;
        }

        // If the settings were never saved, ad pushes default to off and normal pushes to on.
        Boolean get_ad_push_setting = prefs.getBoolean("ad_push_value", false);
        Log.d("MyFirebaseMsgService", "now_ad_finded=" + now_ad_finded);
        // Three cases. An ad with ad pushes on is recorded and may notify. A non-ad is always
        // recorded, whatever the normal-push setting. An ad with ad pushes off is neither recorded
        // nor posted.
        if (now_ad_finded && get_ad_push_setting) {
            new HistoryDbHelper(getApplicationContext(), "MoneyBook.db", null, 1)
                    .insertRecord(message, title, fileUrl, url, dateString);
            act_ad_push = true;
        } else if (!now_ad_finded) {
            new HistoryDbHelper(getApplicationContext(), "MoneyBook.db", null, 1)
                    .insertRecord(message, title, fileUrl, url, dateString); //for history
            act_ad_push = false;
        } else if (now_ad_finded && !get_ad_push_setting) {
            act_ad_push = false;
        }

        Log.d("MyFirebaseMsgService", "act_ad_push=" + act_ad_push);

        Boolean get_nomal_push_value = prefs.getBoolean("nomal_push_value", true);

        Log.d("MyFirebaseMsgService", "nomal_push_value=" + prefs.getBoolean("nomal_push_value", false));

        // Tapping the notification opens MainActivity with the payload fields as extras.
        // FLAG_CANCEL_CURRENT replaces any pending intent already held under the same request
        // code.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("order_id", orderId);
        intent.putExtra("url", url);
        intent.putExtra("arg1", arg1);
        intent.putExtra("arg2", arg2);
        intent.putExtra("arg3", arg3);
        intent.putExtra("file_url", fileUrl);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, intent_num, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose ID already exists keeps that channel's first importance and
            // vibration, so changing them here affects only new installs.
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    getResources().getString(R.string.app_name) + "채널", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); //lock_screen -> PUBLIC
            notificationManager.createNotificationChannel(notificationChannel);
        }

        try {

            // The collapsed view shows a fixed hint instead of the message. The message itself
            // appears only in the expanded style chosen below.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(getNotificationIcon())
                    .setColor(Color.parseColor("#fdc61e"))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText("두 손가락을 이용해 아래로 당겨 내용 확인")
                    .setAutoCancel(true)
                    .setTicker("새로운 메시지가 도착했습니다.")
                    .setWhen(System.currentTimeMillis())
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            // Before Oreo, this priority controls heads-up display. From Oreo on, the channel's
            // high importance plays that role.
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);


            Log.d("MyFirebaseMsgService", "is_now_susin_vibe=" + prefs.getBoolean("is_now_susin_vibe", true));
            // Vibration applies only when is_now_susin_vibe was saved as true. The pattern waits
            // 100 ms and then alternates vibrating 100, pausing 200, vibrating 200 and pausing
            // 300.
            if (prefs.getBoolean("is_now_susin_vibe", false)) {
                //Set vibration
                notificationBuilder.setVibrate(new long[]{100, 100, 200, 200, 300});
            }

            // Sound defaults to on. Turning it off nulls the URI, which takes effect only when
            // setSound is called again further down.
            if (!prefs.getBoolean("is_now_susin_sound", true))
                defaultSoundUri = null;

            // Downloading runs on the service's calling thread; a failed download leaves the
            // picture out and the notification is still shown.
            if (fileUrl != null) {
                try {
                    URL url = new URL(fileUrl);
                    Log.d("MyFirebaseMsgService", fileUrl + "noti image pass1");
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
                    // decodeStream returns null rather than throwing for data it cannot decode, so
                    // largeIcon can be null on either path.
                    largeIcon = BitmapFactory.decodeStream(input);

                    input.close();
                } catch (Exception e) {
                    largeIcon = null;
                    Log.d("MyFirebaseMsgService", fileUrl + "noti image exception" + e.toString());
                }
                // With a picture URL, the expanded view shows the image with the message as
                // summary text. A null bitmap still gets this style.
                NotificationCompat.BigPictureStyle notificationBigpictureStyle = new NotificationCompat.BigPictureStyle();
                notificationBigpictureStyle.setBigContentTitle(title);
                notificationBigpictureStyle.setSummaryText(message);
                notificationBigpictureStyle.bigPicture(largeIcon);
                notificationBuilder.setStyle(notificationBigpictureStyle);

                // Both API branches behave alike. The popup activity starts only when arg2 is "1"
                // and either the ad case applies or normal pushes are on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    //push setting value fcheck
                    if ((act_ad_push || get_nomal_push_value)) {

                        Intent intent_pp = new Intent(this, message_popup_Activity.class);
                        // NEW_TASK is needed because the popup is started from the application
                        // context, not from an activity.
                        intent_pp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if ("1".equalsIgnoreCase(arg2)) {
                            getApplication().startActivity(intent_pp);
                        }
                        Log.d("MyFirebaseMsgService", "CCC");
                    }
                } else {
                    //push setting value fcheck
                    if (act_ad_push || get_nomal_push_value) {
                        Intent intent_pp = new Intent(this, message_popup_Activity.class);
                        intent_pp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if ("1".equalsIgnoreCase(arg2)) {
                            getApplication().startActivity(intent_pp);
                        }
                    }
                }

            } else {
                // Without a picture URL, the expanded view shows the full message text under the
                // title.
                NotificationCompat.BigTextStyle notificationBigTextStyle = new NotificationCompat.BigTextStyle();
                notificationBigTextStyle.setSummaryText("내용 보기 +");
                notificationBigTextStyle.setBigContentTitle(title);
                notificationBigTextStyle.bigText(message);
                notificationBuilder.setStyle(notificationBigTextStyle);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //push setting value fcheck
                    if ((act_ad_push || get_nomal_push_value)) {
                        Intent intent_pp = new Intent(this, message_popup_Activity.class);
                        intent_pp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if ("1".equalsIgnoreCase(arg2)) {
                            getApplication().startActivity(intent_pp);
                        }
                        Log.d("MyFirebaseMsgService", "DDD");
                    }
                } else {
                    //push setting value fcheck
                    if ((act_ad_push || get_nomal_push_value)) {
                        Intent intent_pp = new Intent(this, message_popup_Activity.class);
                        intent_pp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if ("1".equalsIgnoreCase(arg2)) {
                            getApplication().startActivity(intent_pp);
                        }
                    }
                }

            }

            // The builder took the default sound when it was created. Calling setSound again
            // applies the user's choice, and null silences the notification.
            notificationBuilder.setSound(defaultSoundUri);
            // vibration
            if (prefs.getBoolean("is_now_susin_vibe", false))
                notificationBuilder.setVibrate(new long[]{100, 100, 200, 200, 300});

            // Any exception before this line leaves the message without a notification. An ad is
            // posted only with the ad setting on, any other message only with normal pushes on.
            if (act_ad_push || (!now_ad_finded && get_nomal_push_value))
                notificationManager.notify(intent_num /* ID of notification */, notificationBuilder.build());

        } catch (Exception e) {
            Log.d("MyFirebaseMsgService", fileUrl + "noti image exception" + e.toString());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Preferences and the editor are fetched on every message. showNotification later reads
        // the same prefs field.
        prefs = getSharedPreferences("pref", MODE_PRIVATE);
        editor = prefs.edit();

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            Log.d("MyFirebaseMsgService", "Message data payload key1's value: " + remoteMessage.getData().get("key1"));
            Log.d("MyFirebaseMsgService", "Message data payload key2's value: " + remoteMessage.getData().get("key2"));

            // Missing keys come back as null. A null fileUrl later selects the text style instead
            // of the picture style.
            url = remoteMessage.getData().get("url");
            fileUrl = remoteMessage.getData().get("file_url");
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            arg1 = remoteMessage.getData().get("arg1");
            arg2 = remoteMessage.getData().get("arg2");

            // These keys let other screens read the last message from preferences. The message key
            // is p_messsage, with three s, and readers must use that exact spelling.
            editor.putBoolean("is_my_msg", true);

            editor.putBoolean("message_found", true);
            editor.putString("p_messsage", message);
            editor.putString("subject", title);
            editor.putString("weblink", url);
            editor.putString("imgUrl", fileUrl);
            editor.putString("arg1", arg1);

            // Badge value save
            if (prefs.getInt("msg_count", 0) == 0) {
                editor.putInt("msg_count", 1);
                msgCount = 1;
            } else {
                msgCount = prefs.getInt("msg_count", 0);
                editor.putInt("msg_count", msgCount + 1);
                msgCount += 1;
            }

            // A single commit writes every field before the badge update and the notification run.
            editor.commit();

            // Badge on
            updateBadgeCount(getApplicationContext(), msgCount);

            scheduleMessageJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d("MyFirebaseMsgService", "Message Notification Title: " + remoteMessage.getNotification().getTitle());

        }

        // Reads title and message straight from the payload, so a notification is built only when
        // both keys exist. A data payload missing them has still counted toward the badge.
        if (remoteMessage.getData().get("title") != null && remoteMessage.getData().get("message") != null) {
            showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"));
        }

        Intent pre_intent = new Intent(getApplicationContext(), message_popup_Activity.class);
    }

}
