/*
 * Replays a recorded NMEA log file as a position source. start sets threadRunning and launches a
 * LogThread that reads the file from mService.getSourceLogFile line by line. The text from the
 * first '$' is the sentence, and an "HH:MM:SS" prefix is its timestamp. Each sentence goes to
 * NMEAParser with its line number and the LOG source, paced so that gaps between sentences follow
 * the gaps between their timestamps. stop clears the flag and waits up to one second. When reading
 * ends, whether at end of file, on error or on stop, the thread clears the location and satellites
 * and reports the log as finished.
 */
package pt.solnovan.gpsegnos;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import pt.solnovan.gpsegnos.Data.GPSSource;
import pt.solnovan.gpsegnos.Processing.NMEAParser;

/**
 * NMEA Source: Log File
 */
public class GpsServiceHandlerLog extends GpsServiceHandler {
    /**
     * Gap in milliseconds used when a line has no time or its time goes backwards.
     */
    private static final long DEFAULT_INTERVAL = 100;
    private static final String TAG = "GpsServiceHandlerLog";

    private LogThread thread;
    /**
     * Volatile because both stop and the reading thread at end of file write it, while the
     * thread's loop reads it.
     */
    private volatile boolean threadRunning;

    public GpsServiceHandlerLog(GPSService mService) {
        super(mService);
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
                thread.join(1000);
            } catch (InterruptedException ex) {
                // do nothing
            }
            thread = null;
        }
    }

    @Override
    public GPSSource getSource() {
        return GPSSource.LOG;
    }

    @Override
    public String getSourceName() {
        return "Log File";
    }

    class LogThread extends Thread {
        /**
         * Log time in milliseconds of the last sentence parsed.
         */
        private long lastMessageTime;
        /**
         * Log time of the pending sentence, or -1 when its line has no readable time.
         */
        private long curMessageTime;
        /**
         * Wall-clock time when the last sentence was parsed.
         */
        private long lastMessageTimeLocal;
        private int lineNo;

        @Override
        public void run() {
            mService.logMessage("Starting Log File Source Thread");

            mService.setState(mService.getString(R.string.acquiring_signal,
                    mService.getString(getSource().name)));

            setPriority(Thread.MAX_PRIORITY);

            lastMessageTime = -1;
            lastMessageTimeLocal = -1;
            lineNo = 0;

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(mService.getSourceLogFile()));
                String nextLine = null;
                while (threadRunning) {
                    // nextLine holds a sentence that is not yet due. A new line is read only after
                    // it is parsed, so the loop keeps rechecking the clock until then.
                    if (nextLine == null) {
                        String line = reader.readLine();
                        lineNo++;

                        // Clearing the flag here makes the loop end on the following check.
                        if (line == null) {
                            // reached end of file
                            threadRunning = false;
                            continue;
                        }

                        int nmeaIdx = line.indexOf("$");
                        // lineNo still counts skipped lines, so reported numbers match the file's
                        // lines.
                        if (nmeaIdx == -1) {
                            mService.logMessage(String.format("Invalid line [%d] - no NMEA message",
                                    lineNo));
                            continue;
                        }

                        curMessageTime = -1;
                        try {
                            // For example "12:03:05 $GPGGA..." gives (12*3600 + 3*60 + 5) * 1000 =
                            // 43385000 ms. A line shorter than 8 characters throws
                            // StringIndexOutOfBoundsException, which is not caught here and ends
                            // the replay through the outer handler.
                            curMessageTime = (Integer.parseInt(line.substring(0, 2)) * 3600 +
                                    Integer.parseInt(line.substring(3, 5)) * 60 +
                                    Integer.parseInt(line.substring(6, 8))) * 1000;
                        } catch (NumberFormatException ex) {
                            curMessageTime = -1;
                            mService.logMessage(String.format("Invalid line [%d] - no time",
                                    lineNo));
                        }

                        nextLine = line.substring(nmeaIdx);
                    }

                    // The first sentence is parsed at once and anchors both clocks; without a time
                    // it anchors at 0.
                    if (lastMessageTime == -1) {
                        lastMessageTime = curMessageTime == -1 ? 0 : curMessageTime;
                        lastMessageTimeLocal = System.currentTimeMillis();
                        NMEAParser.parseNMEA(mService, nextLine, lineNo, getSource());
                        nextLine = null;
                    } else {
                        // replay messages with the original spacing between their timestamps
                        long curMessageTimeLocal = System.currentTimeMillis();
                        // For example, a last time of 43385000 and a current time of 43386000 wait
                        // until 1000 ms of wall clock have passed. A sentence without a time sets
                        // lastMessageTime to -1 once parsed, so the sentence after it is treated
                        // as the first and sent at once.
                        long deltaMessage = curMessageTime == -1 ? DEFAULT_INTERVAL :
                                (curMessageTime - lastMessageTime);
                        long deltaMessageLocal = curMessageTimeLocal - lastMessageTimeLocal;

                        // A backwards step, such as 23:59:59 followed by 00:00:00 across midnight,
                        // gives a negative gap, which is replaced by 100 ms.
                        if (deltaMessage < 0) {
                            deltaMessage = DEFAULT_INTERVAL;
                        }

                        if (deltaMessageLocal >= deltaMessage) {
                            lastMessageTime = curMessageTime;
                            lastMessageTimeLocal = curMessageTimeLocal;

                            NMEAParser.parseNMEA(mService, nextLine, lineNo, getSource());
                            nextLine = null;
                        }
                    }
                }
            } catch (Exception ex) {
                mService.logMessage("Error reading source log file - " + ex.getMessage());
                mService.addNmeaMessage(System.currentTimeMillis(), -1,
                        mService.getString(R.string.state_log_error) + "\n", -1l);
                mService.setState(mService.getString(R.string.state_log_error));
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        // ignore
                    }
                }
            }

            // Runs after every way out of the loop, so consumers stop showing the last replayed
            // fix and satellites.
            mService.setLastLocation(null);
            mService.clearSatellitesBT();
            mService.setState(mService.getString(R.string.state_log_finished));
            mService.addNmeaMessage(System.currentTimeMillis(), -1,
                    mService.getString(R.string.state_log_finished) + "\n", -1l);

            mService.logMessage("Stopping Log File Source Thread");
        }
    }
}
