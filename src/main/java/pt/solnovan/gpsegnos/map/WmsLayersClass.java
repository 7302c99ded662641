package pt.solnovan.gpsegnos.map;

import org.osmdroid.wms.WMSEndpoint;

/*
 * this class keeps the information needed for creating the WMS layers on MapActivity
 * */

public class WmsLayersClass  {
    public int id;
    public WMSEndpoint wmsEndpointList;

    // Url from where the wms layer was chosen
    private String urlLayer;

    private String nameLayer;

    // title of the chosen sub layer of the server
    private String nameSubLayer;

    /**
     * Sub-layer title stays null until setNameSubLayer is called; history entries built by
     * WmsService_new carry only the name and server URL.
     */
    public WmsLayersClass(String nameLayer, String urlLayer) {
        this.urlLayer = urlLayer;
        this.nameLayer = nameLayer;
    }

    public String getNameLayer() {
        return nameLayer;
    }

    public String getNameSubLayer() {
        return nameSubLayer;
    }

    /**
     * Matched by exact string equality when deciding whether a server is already in the history
     * list.
     */
    public String getUrlLayer() {
        return urlLayer;
    }

    public void setNameLayer(String nameLayer) {
        this.nameLayer = nameLayer;
    }

    public void setNameSubLayer(String nameSubLayer) {
        this.nameSubLayer = nameSubLayer;
    }

    public void setUrlLayer(String urlLayer) {
        this.urlLayer = urlLayer;
    }
}
