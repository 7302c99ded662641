/*
 * Holds one satellite image or purchase record as plain mutable properties, with getters and
 * setters and no validation. ResponseParser creates and fills instances from the service's JSON.
 * RequestEOAPI reads the product id, address, cloud cover, sensing date and area points from them
 * to build its requests. Most values keep the text received, so cloud, size and dates are Strings.
 */
package pt.solnovan.gpsegnos.map;

public class SatellitesImages {
    private String imageZipURL;
    private int number;
    /**
     * Text as received; requestRegisterPurchase sends it back unchanged.
     */
    private String sensingDate;
    private String type;
    /**
     * Cloud cover as text, such as "12.5", and requestRegisterPurchase sends it as a JSON string.
     */
    private String cloud;
    private String tile;
    private String size;
    private String productId;
    /**
     * requestRegisterPurchase reads index 0 of each point as longitude and index 1 as latitude.
     * The setter keeps the passed array itself, so later writes to that array show through here.
     */
    private double[][] areaInterest;
    /**
     * Public, so code outside the class can write it without going through setAOICover.
     */
    public String AOICover;
    /**
     * Stays 0.0 unless parseGetPurchasesProducts parses a price successfully.
     */
    private double price;
    /**
     * Package-private like orderId, so same-package code can write it directly. A null value means
     * no location.
     */
    String address;
    /**
     * The purchase_date text as received, not converted into a date.
     */
    private String dateOfPurchase;
    /**
     * parseProductsStatus fills this from product_wms, and fills urlProductJPG from product_jpg.
     */
    private String urlProductWMS;
    private String urlProductJPG;
    private String urlProductTif;
    String orderId;
    /**
     * parseProductsStatus fills this from the key of the same name.
     */
    private String product_wms_layer_name;

    /**
     * Separate from areaInterest, and setting one does not update the other.
     * requestRegisterPurchase builds its pt fields from areaInterest, not from these.
     */
    private double pt1Lat;
    private double pt1Lon;
    private double pt2Lat;
    private double pt2Lon;
    private double pt3Lat;
    private double pt3Lon;
    private double pt4Lat;
    private double pt4Lon;
    /**
     * Set from the status key by both purchase parsers.
     */
    private String status;
    private String userName;

    public String getAOICover() {
        return AOICover;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this object.
     */
    public double[][] getAreaInterest() {
        return areaInterest;
    }

    public String getCloud() {
        return cloud;
    }

    public String getDateOfPurchase() {
        return dateOfPurchase;
    }

    public String getImageZipURL() {
        return imageZipURL;
    }

    public int getNumber() {
        return number;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProduct_wms_layer_name() {
        return product_wms_layer_name;
    }

    public double getPt1Lat() {
        return pt1Lat;
    }

    public double getPt1Lon() {
        return pt1Lon;
    }

    public double getPt2Lat() {
        return pt2Lat;
    }

    public double getPt2Lon() {
        return pt2Lon;
    }

    public double getPt3Lat() {
        return pt3Lat;
    }

    public double getPt3Lon() {
        return pt3Lon;
    }

    public double getPt4Lat() {
        return pt4Lat;
    }

    public double getPt4Lon() {
        return pt4Lon;
    }

    public String getSensingDate() {
        return sensingDate;
    }

    public String getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getTile() {
        return tile;
    }

    public String getType() {
        return type;
    }

    public String getUrlProductJPG() {
        return urlProductJPG;
    }

    public String getUrlProductTif() {
        return urlProductTif;
    }

    public String getUrlProductWMS() {
        return urlProductWMS;
    }

    public String getUserName() {
        return userName;
    }

    public void setAOICover(String AOICover) {
        this.AOICover = AOICover;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaInterest(double[][] areaInterest) {
        this.areaInterest = areaInterest;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public void setImageZipURL(String imageZipURL) {
        this.imageZipURL = imageZipURL;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProduct_wms_layer_name(String product_wms_layer_name) {
        this.product_wms_layer_name = product_wms_layer_name;
    }

    public void setPt1Lat(double pt1Lat) {
        this.pt1Lat = pt1Lat;
    }

    public void setPt1Lon(double pt1Lon) {
        this.pt1Lon = pt1Lon;
    }

    public void setPt2Lat(double pt2Lat) {
        this.pt2Lat = pt2Lat;
    }

    public void setPt2Lon(double pt2Lon) {
        this.pt2Lon = pt2Lon;
    }

    public void setPt3Lat(double pt3Lat) {
        this.pt3Lat = pt3Lat;
    }

    public void setPt3Lon(double pt3Lon) {
        this.pt3Lon = pt3Lon;
    }

    public void setPt4Lat(double pt4Lat) {
        this.pt4Lat = pt4Lat;
    }

    public void setPt4Lon(double pt4Lon) {
        this.pt4Lon = pt4Lon;
    }

    public void setSensingDate(String sensingDate) {
        this.sensingDate = sensingDate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlProductJPG(String urlProductJPG) {
        this.urlProductJPG = urlProductJPG;
    }

    public void setUrlProductTif(String urlProductTif) {
        this.urlProductTif = urlProductTif;
    }

    public void setUrlProductWMS(String urlProductWMS) {
        this.urlProductWMS = urlProductWMS;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
