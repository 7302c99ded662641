package pt.solnovan.gpsegnos.map;

import java.io.IOException;
import java.util.List;

import pt.solnovan.gpsegnos.processing.XmlWriter;

/**
 * Class to check for a specific Map Service.
 */
public class WMSLastUsedService {
    List<WmsServiceInfo> wmsServiceInfoList;
    String preferencesFolder;


    public WMSLastUsedService(List<WmsServiceInfo> wmsServiceInfoList, String preferencesFolder) {
        this.wmsServiceInfoList = wmsServiceInfoList;
        this.preferencesFolder = preferencesFolder;

    }


    /**
     * Checks if a Server Title already exists.
     *
     * @param newServerTitle String
     * @param newUrlLayer    String
     * @return true if the title is already used by a service with a different URL
     */
    public boolean checkServiceTitleAlreadyExist(String newServerTitle, String newUrlLayer) {
        // The first entry matching the title or the URL decides the result. Later entries are not
        // checked.
        for (int i = 0; i < wmsServiceInfoList.size(); i++) {
            // Same title and same URL means the service is already known, which is not a conflict.
            if (newServerTitle.equals(wmsServiceInfoList.get(i).getServiceTitle()) && newUrlLayer.equals(wmsServiceInfoList.get(i).getUrlLayer())) {

                return false;
            } else if (!newServerTitle.equals(wmsServiceInfoList.get(i).getServiceTitle()) && newUrlLayer.equals(wmsServiceInfoList.get(i).getUrlLayer())) {
                wmsServiceInfoList.get(i).setServiceTitle(newServerTitle);
                try {
                    XmlWriter.writeWmsToFile(wmsServiceInfoList, preferencesFolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return false;
            } else if (newServerTitle.equals(wmsServiceInfoList.get(i).getServiceTitle()) && !newUrlLayer.equals(wmsServiceInfoList.get(i).getUrlLayer())){
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if an service already exists.
     *
     * @param newUrlLayer String
     * @return true if no service uses this URL
     */
    public boolean isNewURLServerWMS(String newUrlLayer) {
        // All entries are scanned, and any URL match makes the result false.
        boolean isNewURLServerWMS = true;
        for (int i = 0; i < wmsServiceInfoList.size(); i++) {
            if (newUrlLayer.equals(wmsServiceInfoList.get(i).getUrlLayer())) {
                isNewURLServerWMS = false;
            }
        }
        return isNewURLServerWMS;
    }

    public void writeServiceWMSToFile() {
        try {
            XmlWriter.writeWmsToFile(wmsServiceInfoList, preferencesFolder);
        } catch (IOException e) {
            // Unlike the rename path, a write failure here reaches the caller unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the reference, so later edits go to the caller's list.
     */
    public void setWmsLayersClass(List<WmsServiceInfo> wmsServiceInfoList) {
        this.wmsServiceInfoList = wmsServiceInfoList;
    }


}
