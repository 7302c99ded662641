/*
 * Holds the state of two overlay map layers and a base layer name: each layer slot has a name, a
 * service title, a URL and a bounding box, all reached through plain getters and setters.
 * addLayerOnMap writes one slot's URL, name and title in one step. It then records the service in
 * the activity's list of recently used WMS services and writes that list to a file.
 */
package pt.solnovan.gpsegnos.map;

import org.osmdroid.util.BoundingBox;

public class OgcLayers
{
  /**
   * Host activity that saveLayersInLastUser reads and updates, using its recent-WMS list and the
   * object that checks and writes that list. It must be set before addLayerOnMap runs.
   */
  MapActivity mActivity;
  public String baseLayerName;
  public String layer1Name;
  public String layer1ServiceTitle;
  public String layer1URL;
  public String layer2Name;
  public String layer2ServiceTitle;
  public String layer2URL;
  public BoundingBox layer1BoundinBox;
  public BoundingBox layer2BoundinBox;
  
  public OgcLayers(MapActivity activity)
  {
    mActivity = activity;
  }
  
  /**
   * Any number other than 1 selects slot 2, so 0 or 3 also overwrite layer 2. The bounding boxes
   * are not touched here and keep whatever was set before. The service is recorded whichever slot
   * was written.
   */
  public void addLayerOnMap(int numberLayerToUpdate, String layerName, String layerURL, String title)
  {
    if (numberLayerToUpdate == 1)
    {
      setLayer1URL(layerURL);
      setLayer1Name(layerName);
      setLayer1ServiceTitle(title);
    }
    else
    {
      setLayer2URL(layerURL);
      setLayer2Name(layerName);
      setLayer2ServiceTitle(title);
    }
    saveLayersInLastUser(layerURL, title);
  }
  
  /**
   * The service is added only when isNewURLServerWMS returns true for the URL. The new entry goes
   * in at index 0, so the latest service comes first, and the list is then written to file. A URL
   * for which it returns false leaves both the list and the file unchanged.
   */
  public void saveLayersInLastUser(String serviceUrl, String titleService)
  {
    if (mActivity.wmsLastUsedService.isNewURLServerWMS(serviceUrl))
    {
      mActivity.lastUsedWMSServiceList.add(0, new WmsServiceInfo(titleService, serviceUrl));
      mActivity.wmsLastUsedService.writeServiceWMSToFile();
    }
  }
  
  public String getBaseLayerName()
  {
    return baseLayerName;
  }
  
  public BoundingBox getLayer1BoundinBox()
  {
    return layer1BoundinBox;
  }
  
  public String getLayer1Name()
  {
    return layer1Name;
  }
  
  public String getLayer1ServiceTitle()
  {
    return layer1ServiceTitle;
  }
  
  public String getLayer1URL()
  {
    return layer1URL;
  }
  
  public BoundingBox getLayer2BoundinBox()
  {
    return layer2BoundinBox;
  }
  
  public String getLayer2Name()
  {
    return layer2Name;
  }
  
  public String getLayer2ServiceTitle()
  {
    return layer2ServiceTitle;
  }
  
  public String getLayer2URL()
  {
    return layer2URL;
  }
  
  public void setBaseLayerName(String baseLayerName)
  {
    this.baseLayerName = baseLayerName;
  }
  
  public void setLayer1BoundinBox(BoundingBox boundingBox)
  {
    layer1BoundinBox = boundingBox;
  }
  
  public void setLayer1Name(String layer1Name)
  {
    this.layer1Name = layer1Name;
  }
  
  public void setLayer1ServiceTitle(String layer1ServiceTitle)
  {
    this.layer1ServiceTitle = layer1ServiceTitle;
  }
  
  public void setLayer1URL(String layer1URL)
  {
    this.layer1URL = layer1URL;
  }
  
  public void setLayer2BoundinBox(BoundingBox boundingBox)
  {
    layer2BoundinBox = boundingBox;
  }
  
  public void setLayer2Name(String layer2NameNew)
  {
    layer2Name = layer2NameNew;
  }
  
  public void setLayer2ServiceTitle(String layer2ServiceTitle)
  {
    this.layer2ServiceTitle = layer2ServiceTitle;
  }
  
  public void setLayer2URL(String layer2URL)
  {
    this.layer2URL = layer2URL;
  }
}
