/*
 * Builds a NotificationChannel from an id, a name and an importance, passing them straight to the
 * platform constructor.
 */
package pt.solnovan.gpsegnos.util;

import android.app.NotificationChannel;

public final class NotificationChannels {
    /**
     * Creates a NotificationChannel, which exists only from API 26, so calls must be guarded.
     */
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
