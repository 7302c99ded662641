package pt.solnovan.gpsegnos.util;

import android.app.NotificationChannel;

public final /* synthetic */ class Util$$ExternalSyntheticApiModelOutline0 {
    /**
     * Creates a NotificationChannel, which exists only from API 26, so calls must be guarded.
     */
    public static /* synthetic */ NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
