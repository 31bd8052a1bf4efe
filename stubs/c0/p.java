// Stand-in for NotificationCompat.Builder over the framework Notification.Builder.
package c0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class p {
    /** Carries the icon, sound, audio attributes and time that callers set directly. */
    public final Notification p = new Notification();
    /** Title. */
    public CharSequence e;
    /** Text. */
    public CharSequence f;
    /** Timeout in milliseconds; 0 is none. */
    public long n;
    /** Whether the time shows. */
    public boolean i;
    /** Opened on a tap. */
    public PendingIntent g;
    private final Context context;
    private final String channelId;
    private boolean autoCancel;

    public p(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** The text cut to at most 5120 characters. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    /** Whether a tap dismisses the notification. */
    public void c(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    /** Builds the notification on the channel. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        final Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(p.icon)
                .setWhen(p.when)
                .setShowWhen(i)
                .setAutoCancel(autoCancel)
                .setTimeoutAfter(n)
                .setContentIntent(g)
                .setContentTitle(e)
                .setContentText(f);
        // Without audio attributes the sound plays with the default ones.
        if (p.audioAttributes != null) {
            builder.setSound(p.sound, p.audioAttributes);
        } else {
            builder.setSound(p.sound);
        }
        return builder.build();
    }
}
