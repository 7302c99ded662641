/*
 * Tests network access on an AsyncTask background thread by resolving a fixed host name, and
 * stores the result in a static flag that hasInternet() reads without waiting for a check.
 */
package pt.solnovan.gpsegnos.map;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

class InternetConnection
  extends AsyncTask<Void, Void, Boolean>
{
  /**
   * Starts true, so hasInternet() reports a connection until a check ends in failure.
   */
  private static boolean hasInternet = true;
  
  @Override
  protected Boolean doInBackground(Void... voids)
  {
    try
    {
      if (!InetAddress.getByName("www.google.com").toString().equals("")) {
        hasInternet = true;
        return Boolean.valueOf(true);
      }
      hasInternet = false;
      return Boolean.valueOf(false);
    }
    catch (UnknownHostException e)
    {
      // A failed lookup lands here and clears the flag.
      e.printStackTrace();
      hasInternet = false;
      return Boolean.valueOf(false);
    }
  }
  
  public static boolean hasInternet()
  {
    return hasInternet;
  }
}
