/*
 * Holds one MediaPlayer for the waypoint-added sound: init creates it, play starts or restarts it,
 * and stop releases it, after which init must run again before play does anything.
 */
package pt.solnovan.gpsegnos.common;

import android.app.Activity;
import android.media.MediaPlayer;

import pt.solnovan.gpsegnos.R;

public class Ringtone {
	
	private MediaPlayer ringtoneAddWaypoint;
	
	public void initRingtoneAddWaypoint(Activity mActivity){
    	// Any failure is only printed; if create returned null the field stays null and play and
    	// stop do nothing.
    	try {
    		ringtoneAddWaypoint = MediaPlayer.create(mActivity, R.raw.notification);
    		ringtoneAddWaypoint.prepare();
    		ringtoneAddWaypoint.setVolume(1f, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public void stopRingtoneAddWaypoint(){
		if (ringtoneAddWaypoint == null)
    		return;
    	
    	ringtoneAddWaypoint.stop();
    	ringtoneAddWaypoint.release();
    	ringtoneAddWaypoint = null;
	}
	
	public void playRingtoneAddWaypoint(){
		if (ringtoneAddWaypoint == null)
    		return;
    	
    	// A sound already playing is rewound rather than started a second time.
    	if (ringtoneAddWaypoint.isPlaying())
    		ringtoneAddWaypoint.seekTo(0);
    	else
    		ringtoneAddWaypoint.start();
	}
	
}
