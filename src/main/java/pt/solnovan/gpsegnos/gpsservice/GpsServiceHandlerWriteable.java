/*
 * Handlers that can send text commands to their receiver implement this.
 */
package pt.solnovan.gpsegnos.gpsservice;

public interface GpsServiceHandlerWriteable {
    void sendMessage(String str);
}
