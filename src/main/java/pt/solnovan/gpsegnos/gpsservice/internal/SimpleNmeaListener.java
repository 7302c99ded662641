/*
 * Start and stop pair that lets callers drive any NMEA listener variant the same way.
 */
package pt.solnovan.gpsegnos.gpsservice.internal;

public interface SimpleNmeaListener
{
  void start();

  void stop();
}
