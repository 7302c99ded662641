/*
 * Holds the name of a base layer and the name, service title and URL of two further layers as
 * plain strings, read and written through matching getters and setters with no validation or
 * linkage between fields.
 */
package pt.solnovan.gpsegnos.map;

public class Layers {

	/**
	 * All seven fields are public and start as null, so callers can skip the accessors and any
	 * value never set reads as null.
	 */
	public String baseLayerName, layer1Name, layer1ServiceTitle, layer1URL, layer2Name, layer2ServiceTitle, layer2URL;

	public String getBaseLayerName() {
		return baseLayerName;
	}

	public String getLayer1Name() {
		return layer1Name;
	}

	public String getLayer1ServiceTitle() {
		return layer1ServiceTitle;
	}

	public String getLayer1URL() {
		return layer1URL;
	}

	public String getLayer2Name() {
		return layer2Name;
	}

	public String getLayer2ServiceTitle() {
		return layer2ServiceTitle;
	}

	public String getLayer2URL() {
		return layer2URL;
	}

	/**
	 * Each setter stores the argument as given, so null or empty strings are kept unchanged.
	 */
	public void setBaseLayerName(String baseLayerName) {
		this.baseLayerName = baseLayerName;
	}

	public void setLayer1Name(String layer1Name) {
		this.layer1Name = layer1Name;
	}

	public void setLayer1ServiceTitle(String layer1ServiceTitle) {
		this.layer1ServiceTitle = layer1ServiceTitle;
	}

	public void setLayer1URL(String layer1URL) {
		this.layer1URL = layer1URL;
	}

	public void setLayer2Name(String layer2Name) {
		this.layer2Name = layer2Name;
	}

	public void setLayer2ServiceTitle(String layer2ServiceTitle) {
		this.layer2ServiceTitle = layer2ServiceTitle;
	}

	public void setLayer2URL(String layer2URL) {
		this.layer2URL = layer2URL;
	}

}
