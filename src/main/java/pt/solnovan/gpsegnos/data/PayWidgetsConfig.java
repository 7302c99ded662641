/*
 * Compile-time switches that decide which enterprise and payment contexts and widgets are shown,
 * plus a fixed waypoint limit constant.
 */
package pt.solnovan.gpsegnos.data;

public final class PayWidgetsConfig {

    public static final boolean SHOW_ENTERPRISE_CONTEXT = true;

    public static final int ADS_WAYPOINTS_LIMIT = 20;

    public static final boolean SHOW_GPLAY_PAY_CONTEXT = false;
    public static final boolean SHOW_P2P_PAY_CONTEXT = true;

    public static final boolean SHOW_GPLAY_PAY = true;
    public static final boolean SHOW_P2P_PAY = false;

}
