/*
 * Replays a recorded NMEA log from the app's files directory as if it came from a live receiver. A
 * LogThread reads log.log one line at a time. It takes the text from the first '$' as the message
 * and the leading HH:MM:SS as its time, and holds each message until the wall-clock gap since the
 * previous release matches the gap between their log times, falling back to 100 ms. Each released
 * message goes to the parser and metrics. The volatile threadRunning flag, set by start and
 * cleared by stop or by end of file, ends the loop; the location and satellites are then cleared
 * and a finished state is posted.
 */
package pt.solnovan.gpsegnos.gpsservice;

import java.io.BufferedReader;
import java.io.FileReader;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.processing.GnssMetrics;
import pt.solnovan.gpsegnos.processing.NMEAParser;

public class GpsServiceHandlerLog extends GpsServiceHandler {

    /**
     * Milliseconds to wait before releasing a message that has no log time or whose time is
     * earlier than the previous one.
     */
    private static final long DEFAULT_INTERVAL = 100;

    /**
     * volatile so that the reader thread sees the false written by stop or at end of file on its
     * next loop check.
     */
    private volatile boolean threadRunning;

    private LogThread thread;

    private static final String TAG = "GpsServiceHandlerLog";

    public GpsServiceHandlerLog(GPSService gpsService) {
        super(gpsService);
    }

    @Override
    public void start() {
        mService.logMessage("Starting Log File Source");
        threadRunning = true;

        thread = new LogThread();
        thread.start();
    }

    @Override
    public void stop() {
        mService.logMessage("Stopping Log File Source");
        threadRunning = false;

        if (thread != null) {
            try {
                // The waiting loop polls without sleeping, so it sees the cleared flag quickly;
                // join still gives up after one second.
                thread.join(1000);
            } catch (InterruptedException e) {
                // Do nothing
            }

            thread = null;
        }
    }

    @Override
    public String getSourceName() {
        return "Log File";
    }

    @Override
    public GpsSource getSource() {
        return GpsSource.LOG;
    }


    class LogThread extends Thread {

        /**
         * Log time of the pending message in milliseconds since midnight, or -1 when the line had
         * no parsable time.
         */
        private long curMessageTime;
        /**
         * Log time of the last released message; -1 means that nothing has been released yet.
         */
        private long lastMessageTime;
        /**
         * Wall-clock time in milliseconds at which the last message was released.
         */
        private long lastMessageTimeLocal;

        /**
         * 1-based number of the last line read, passed to the parser and used in error messages.
         */
        private int lineNo;

        @Override
        public void run() {
            String line, msg = null;

            mService.logMessage("Starting Log File Source Thread");

            mService.setState(mService.getString(R.string.acquiring_signal, mService.getString(getSource().name)));

            // 10 is Thread.MAX_PRIORITY.
            this.setPriority(10);


            // These -1 values send the first message through the else branch below, which releases
            // it without waiting.
            lastMessageTime = -1;
            lastMessageTimeLocal = -1;
            lineNo = 0;

            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(mService.getFilesDir().getAbsolutePath() + "/log.log"))) {
                while (threadRunning) {

                    // A pending message is kept until its time has come
                    if (msg == null) {
                        // A new line is read only after the previous message has been released.
                        line = bufferedReader.readLine();

                        lineNo++;

                        // At end of file, clearing the flag and continuing makes the loop
                        // condition fail.
                        if (line == null) {
                            threadRunning = false;
                            continue;
                        }

                        // Data starts with '$'
                        int msgStart = line.indexOf("$");

                        if (msgStart == -1) {
                            // Invalid line
                            mService.logMessage(String.format("Invalid line [%d] - no NMEA message", lineNo));
                            // A line with no '$' is skipped; msg stays null, so the next pass
                            // reads another line.
                            continue;
                        }

                        curMessageTime = -1;

                        // Parse message time
                        // Format: two-digit hours, minutes and seconds at positions 0, 3 and 6

                        // The message time might not always be available
                        try {
                            int curMessageTimeHours = Integer.parseInt(line.substring(0, 2));
                            int curMessageTimeMinutes = Integer.parseInt(line.substring(3, 5));
                            int curMessageTimeSeconds = Integer.parseInt(line.substring(6, 8));

                            // Example: a line starting "12:34:56" gives (12*3600 + 34*60 + 56) *
                            // 1000 = 45296000 ms.
                            curMessageTime = ((curMessageTimeHours * 3600) + (curMessageTimeMinutes * 60) + curMessageTimeSeconds) * 1000;
                        } catch (NumberFormatException ex) {
                            // Message time parse failed
                            curMessageTime = -1;
                            mService.logMessage(String.format("Invalid line [%d] - no time", lineNo));
                        }

                        // Get NMEA message from line
                        msg = line.substring(msgStart);
                    }

                    // ########## Delay processing until enough time has passed ##########

                    if (lastMessageTime != -1) {
                        // Check if required time has passed
                        long curTime = System.currentTimeMillis();

                        // Example: a previous time of 45296000 and a current time of 45297000 give
                        // a 1000 ms wait; a current time of -1 gives 100 ms.
                        long curInterval = curMessageTime == -1 ? DEFAULT_INTERVAL : curMessageTime - lastMessageTime;
                        long elapsed = curTime - lastMessageTimeLocal;

                        // A negative gap, such as 23:59:59 followed by 00:00:00, also falls back
                        // to 100 ms.
                        curInterval = curInterval < 0 ? DEFAULT_INTERVAL : curInterval;

                        // If the wait is not yet over, msg is kept and the loop checks again on
                        // its next pass.
                        if (elapsed >= curInterval) {
                            // Save the current message timestamp for the next loop iteration
                            lastMessageTime = curMessageTime;
                            lastMessageTimeLocal = curTime;

                            // Parse NMEA
                            NMEAParser.parseNMEA(mService, msg, lineNo, getSource());

                            GnssMetrics.calculateTTFF(mService);

                            if (mService.lastLocation != null)
                                mService.lastLocation.setAccuracy(GnssMetrics.setEstimationAccuracyInLastLocation(mService));

                            msg = null;
                        }
                    } else {
                        // Set the current time as the initial time and parse the message as usual
                        lastMessageTime = curMessageTime != -1 ? curMessageTime : 0;

                        lastMessageTimeLocal = System.currentTimeMillis();

                        // Parse NMEA
                        NMEAParser.parseNMEA(mService, msg, lineNo, getSource());

                        // Every parsed message updates TTFF and accuracy.
                        GnssMetrics.calculateTTFF(mService);

                        if (mService.lastLocation != null)
                            mService.lastLocation.setAccuracy(GnssMetrics.setEstimationAccuracyInLastLocation(mService));

                        msg = null;
                    }

                    // ########## /Delay ##########
                }
            } catch (Exception e) {
                // Any exception, including a missing log.log, ends the replay here with the log
                // error state.
                mService.logMessage("Error reading source log file - " + e.getMessage());
                mService.addNmeaMessage(System.currentTimeMillis(), -1, mService.getString(R.string.state_log_error) + "\n", -1);
                mService.setState(mService.getString(R.string.state_log_error));
                e.printStackTrace();
            }

            // Runs after end of file, stop and error alike, so the displayed location and
            // satellites do not outlive the replay.
            mService.setLastLocation(null);
            mService.clearSatellitesBT();
            mService.setState(mService.getString(R.string.state_log_finished));

            msg = mService.getString(R.string.state_log_finished) + "\n";
            mService.addNmeaMessage(System.currentTimeMillis(), -1, msg, -1);

            mService.logMessage("Stopping Log File Source Thread");
        }
    }
}
