/*
 * Holds one saved WMS service: its title, its URL and an optional layer name.
 */
package pt.solnovan.gpsegnos.map;

public class WmsServiceInfo {
    public int id;
    private String nameLayer;
    private String serviceTitle;
    private String urlLayer;
    /**
     * The layer name and id are not set here, so they stay null and 0 until assigned.
     */
    public WmsServiceInfo(String serviceTitle,String urlLayer){
        this.urlLayer=urlLayer;
        this.serviceTitle=serviceTitle;
    }

    public String getNameLayer() {
        return nameLayer;
    }
    public String getServiceTitle() {
        return serviceTitle;
    }
    public String getUrlLayer() {
        return urlLayer;
    }
    public void setNameLayer(String nameLayer) {
        this.nameLayer = nameLayer;
    }
    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }
    public void setUrlLayer(String urlLayer) {
        this.urlLayer = urlLayer;
    }
}
