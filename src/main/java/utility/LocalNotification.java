/*
 * Turns an incoming broadcast into one tappable notification: it loads stored preferences, stops
 * early if reminders are off, makes sure the channel exists, then posts a notification whose tap
 * relaunches SplashActivity.
 */
package utility;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welneto.doteenpanchplus.R;
import com.welneto.doteenpanchplus.SplashActivity;

/**
 * Receives the daily alarms Dashboard schedules and posts the reminder notification, which opens
 * the game. Nothing is posted while notifications are turned off in the settings.
 */
public class LocalNotification extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily_reminder";
    /**
     * The id is fixed, so each new reminder replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Preferences are initialised first so that the enabled flag below can be read.
        GamePreferences.init(context);
        if (!GamePreferences.isNotificationEnabled()) return;

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating the channel on every broadcast is harmless, because an existing channel with
        // the same id is kept, and before channels existed this call does nothing.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Daily reminder").build());

        Intent openIntent = new Intent(context, SplashActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent;
        // From Android 12 a PendingIntent must declare its mutability; immutable fits here, since
        // nothing fills this intent in later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Your table is waiting. Come back and play!")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
