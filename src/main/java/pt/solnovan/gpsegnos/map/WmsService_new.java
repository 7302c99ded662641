/*
 * Fetches a WMS server's GetCapabilities document on a background thread and parses it with
 * osmdroid's WMSParser. It then either draws one of the server's layers as a tile overlay on the
 * MapView, or lets the user pick a sub-layer title from a dialog. Network work runs on new
 * threads, while overlays, zoom, dialogs and toasts are posted back through runOnUiThread on the
 * Context, which must therefore be an Activity. The layerPick field carries the chosen layer from
 * isNameLayer or the picker dialog to updateWmsLayerOnMap, which consumes it and resets it to
 * null. Added overlays are stacked in wmsOverlays so deleteLastWmsLayerOnMap can remove them
 * newest first.
 */
package pt.solnovan.gpsegnos.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.wms.WMSEndpoint;
import org.osmdroid.wms.WMSLayer;
import org.osmdroid.wms.WMSParser;
import org.osmdroid.wms.WMSTileSource;

import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.processing.XmlWriter;

public class WmsService_new {
    private static final String TAG = "WmsService";
    private MapView mMap;
    /**
     * Cast to Activity for runOnUiThread and for building dialogs, so passing a Context that is
     * not an Activity ends in a ClassCastException at the first such call.
     */
    private Context mActivity;

    List<WMSEndpoint> wmsEndpointList;
    /**
     * Server history held by reference to the caller's list. connectAndParseWmsService prepends
     * newly shown servers at index 0 and writes the whole list out.
     */
    List<WmsLayersClass> wmsLayersClassList;

    /**
     * Set once a tile overlay has been added; nothing here clears it. deleteLastWmsLayerOnMap
     * removes the most recently added tile overlay still tracked in wmsOverlays.
     */
    private boolean numLayer = false;

    /**
     * Overlays in the order createTileOverlay added them, used as a stack by
     * deleteLastWmsLayerOnMap.
     */
    private final List<TilesOverlay> wmsOverlays = new ArrayList<TilesOverlay>();

    Dialog dialogAddWmsLayer;


    public WmsService_new(Context mActivity, MapView mMap, List<WmsLayersClass> wmsLayersClassList, Dialog dialogAddWmsLayer) {
        this.mActivity = mActivity;
        this.mMap = mMap;
        this.wmsLayersClassList = wmsLayersClassList;
        this.dialogAddWmsLayer = dialogAddWmsLayer;
    }

    /**
     * Starts a new thread and returns at once. isShowLayerWms draws the layer and records it as
     * the one in view, isChooseLayerWms opens the sub-layer picker, and isShowToast governs both
     * the success and the failure toast. When both flags are true, the drawing is queued to the UI
     * thread before the picker.
     */
    public void connectAndParseWmsService(final String urlWms, final boolean isShowLayerWms, final boolean isChooseLayerWms, final String nameLayer, final EditText editNameSubLayer, final MapActivity mapActivity, final boolean isShowToast) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream openStream = null;
                HttpURLConnection urlcone = null;

                try {
                    // The query is appended literally to urlWms, so the base must carry no query
                    // string of its own.
                    final URL url = new URL(urlWms + "?version=1.1.1&service=WMS&request=getcapabilities");
                    urlcone = (HttpURLConnection) url.openConnection();
                    Log.d(TAG, "url cone " + urlcone);
                    openStream = urlcone.getInputStream();
                    //getInputStream makes the request, functionality encapsulated on WMSParser
                    WMSEndpoint wmsEndpoint = WMSParser.parse(openStream);


                    // The url and name of wmsLayersClassInView are set here on the worker thread;
                    // its sub-layer name is set later on the UI thread inside updateWmsLayerOnMap.
                    if (isShowLayerWms) {
                        // change on the layer on view
                        mapActivity.wmsLayersClassInView.setUrlLayer(urlWms);
                        mapActivity.wmsLayersClassInView.setNameLayer(nameLayer);
                        updateWmsLayerOnMap(wmsEndpoint, editNameSubLayer, mapActivity);
                        if (isShowToast){
                            showToast(mActivity.getString(R.string.add_layer_success));
                        }

                        // History is matched by exact string equality, so the same server written
                        // with and without a trailing slash counts as two entries.
                        if (isNewServerWMS(urlWms)) {
                            // add wms to list for history
                            wmsLayersClassList.add(0, new WmsLayersClass(nameLayer, urlWms));
                            XmlWriter.writeWmsToFile(wmsLayersClassList,mapActivity.appData.preferencesFolder);

                        }
                    }
                    if (isChooseLayerWms) {
                        showSubLayersSelectionDialog(wmsEndpoint, editNameSubLayer);
                    }

                } catch (Exception e) {
                    // Catches failures of URL building, connecting and parsing. Exceptions thrown
                    // later inside the queued UI-thread runnables happen outside this try and are
                    // not caught here.
                    Log.d(TAG, "");
                    if (isShowToast) {
                        showToast(mActivity.getString(R.string.failed_connection));
                    }
                } finally {
                    // Stream and connection are released in separate guarded blocks, so a failure
                    // closing the stream still lets disconnect run.
                    if (openStream != null) {
                        try {
                            openStream.close();
                        } catch (Exception e) {}
                    }
                    if (urlcone != null) {
                        try {
                            urlcone.disconnect();
                        } catch (Exception e) {}
                    }
                }
            }
        }).start();
    }

    /**
     * Linear scan of the history: an empty list returns true, and a null urlWms throws
     * NullPointerException on the first entry.
     */
    public boolean isNewServerWMS(String urlWms) {
        for (int i = 0; i < wmsLayersClassList.size(); i++) {
            String serverWMS = wmsLayersClassList.get(i).getUrlLayer();
            if (urlWms.equals(serverWMS)) {  //same  server
                return false;
            }
        }
        return true;
    }

    // uses layerPick if set, otherwise the first layer of the endpoint
    public void updateWmsLayerOnMap(final WMSEndpoint wmsEndpoint, final EditText editNameSubLayer, final MapActivity mapActivity) {

        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // May set layerPick from the text field's title. If nothing matches, layerPick
                // keeps any value the picker dialog set earlier, or stays null.
                isNameLayer(wmsEndpoint, editNameSubLayer);
                String version = wmsEndpoint.getWmsVersion();
                Log.d(TAG, "version" + version);

                WMSTileSource wmsTileSource;
                // With no pick the endpoint's first layer is used. An endpoint with no layers
                // makes get(0) throw IndexOutOfBoundsException on the UI thread.
                if (layerPick == null) {
                    wmsTileSource = getTileData(wmsEndpoint,wmsEndpoint.getLayers().get(0));
                    layerPick = wmsEndpoint.getLayers().get(0);
                    mapActivity.wmsLayersClassInView.setNameSubLayer(wmsEndpoint.getLayers().get(0).getTitle());
                } else {
                    wmsTileSource = getTileData(wmsEndpoint,layerPick);
                    Log.d(TAG, "Layer PICK not null");
                    mapActivity.wmsLayersClassInView.setNameSubLayer(layerPick.getTitle());
                }


                // Max zoom is raised to 19 before the animated zoom, so a small bounding box can
                // be framed closely.
                if (layerPick != null && layerPick.getBbox() != null) {
                    BoundingBox b = layerPick.getBbox();
                    mMap.setMaxZoomLevel(19.0);
                    mMap.zoomToBoundingBox(b, true);
                }
                // Cleared after each use so a later call falls back to the text field or the first
                // layer instead of reusing this choice.
                layerPick = null;

                mMap.setMinZoomLevel(5.0);
                // Limits vertical scrolling to five degrees inside the projection's north limit
                // and nine inside its south limit. With the usual Web Mercator limit of about
                // 85.05, this gives roughly 80.05 north and 76.05 south.
                mMap.setScrollableAreaLimitLatitude(MapView.getTileSystem().getMaxLatitude()-5.0,MapView.getTileSystem().getMinLatitude()+9.0,0);

                // The new overlay is added on top; nothing in this method removes a previously
                // drawn WMS overlay.
                createTileProvider(wmsTileSource);
                mapActivity.whichGeoDataShowOnMap();
                mapActivity.wmsOnView = true;
            }

        });
    }



    /**
     * Compares the trimmed text with each layer title exactly. The loop does not stop at a match,
     * so when titles repeat the last matching layer wins, and empty text leaves layerPick
     * unchanged.
     */
    public void isNameLayer(WMSEndpoint wmsEndpoint, EditText editNameSubLayer) {

        if (editNameSubLayer.getText().length() > 0) {
            //multiple layers
            String selectedItem = editNameSubLayer.getText().toString().trim();
            if (wmsEndpoint != null) {
                for (WMSLayer layer : wmsEndpoint.getLayers()) {
                    if (selectedItem.equals(layer.getTitle())) {
                        layerPick = layer;
                        Log.d(TAG, "name igual");
                    }
                }
            }
        }
    }

    /**
     * The layer name serves both as the tile source name and as the requested WMS layer, with the
     * endpoint base url as the single server.
     */
    public WMSTileSource getTileData(WMSEndpoint wmsEndpoint,final WMSLayer wmsLayer) {
        WMSTileSource wmsTileSource;
        String crs;
        // A layer listing EPSG:4326 is requested in it, otherwise in the spherical Mercator
        // code EPSG:900913.
        if (WmsService.listsSrs(wmsLayer, "EPSG:4326"))
            crs = "EPSG:4326";
        else
            crs = "EPSG:900913";
        // With no styles the style argument is null; otherwise only the first listed style is
        // requested.
        if (wmsLayer.getStyles().isEmpty()) {
                wmsTileSource = new WMSTileSource(wmsLayer.getName(), new String[]{wmsEndpoint.getBaseurl()}, wmsLayer.getName(), wmsEndpoint.getWmsVersion(), crs, null, wmsLayer.getPixelSize());
        }else {
                wmsTileSource = new WMSTileSource(wmsLayer.getName(), new String[]{wmsEndpoint.getBaseurl()}, wmsLayer.getName(), wmsEndpoint.getWmsVersion(), crs, wmsLayer.getStyles().get(0), wmsLayer.getPixelSize());
        }

        return wmsTileSource;
    }

    /*
    opens dialog for possible multiple layer options
     */
    AlertDialog dialogLayerPicker = null;

    /**
     * Built on the UI thread because it is called from the worker thread. Cancel writes the first
     * layer's title into the text field, and picking a row sets layerPick and writes that layer's
     * title.
     */
    private void showSubLayersSelectionDialog(final WMSEndpoint wmsEndpoint, final EditText editNameSubLayer) {
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mActivity);
                builder.setTitle(mActivity.getString(R.string.select_layer_title));
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>((Activity) mActivity, R.layout.dialog_layer);
                addSubLayerToAdapter(arrayAdapter, wmsEndpoint);
                builder.setNegativeButton(
                        mActivity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editNameSubLayer.setText(wmsEndpoint.getLayers().get(0).getTitle());
                                Log.d(TAG, "wmsEndpoint null");
                                dialogLayerPicker.dismiss();
                            }
                        });
                builder.setAdapter(
                        arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Rows were added in endpoint order, so which indexes the adapter
                                // in that order.
                                String selectedItem = (String) arrayAdapter.getItem(which);

                                for (WMSLayer layer : wmsEndpoint.getLayers()) {
                                    if (selectedItem.equals(layer.getTitle())) {
                                        // This choice persists in layerPick until
                                        // updateWmsLayerOnMap consumes it.
                                        layerPick = layer;

                                    }
                                }

                                // If no title matched and layerPick was already null, the text
                                // field is left as it was.
                                if (layerPick != null) {
                                    editNameSubLayer.setText(layerPick.getTitle());
                                }
                                dialogLayerPicker.dismiss();
                            }
                        });

                // Stored so both click handlers can dismiss it. Both picker methods share this
                // field, so the last dialog shown replaces the reference.
                dialogLayerPicker = builder.show();
            }
        });
    }

    /**
     * Adds every title in endpoint order, empty ones included, unlike getNamesLayers.
     */
    public void addSubLayerToAdapter(ArrayAdapter<String> arrayAdapter, WMSEndpoint wmsEndpoint){
        for (int i = 0; i < wmsEndpoint.getLayers().size(); i++) {
            arrayAdapter.add(wmsEndpoint.getLayers().get(i).getTitle());
        }
    }

    public void createTileProvider(WMSTileSource wmsTileSource) {
        MapTileProviderBasic tileProvider = new MapTileProviderBasic(mActivity, wmsTileSource);
        createTileOverlay(tileProvider);
    }

    /**
     * Every WMS overlay, from createTileProvider or maptile, passes through here and is pushed
     * onto wmsOverlays.
     */
    public void createTileOverlay(MapTileProviderBasic tileProvider) {
        final TilesOverlay tilesOverlay = new TilesOverlay(tileProvider,mActivity);
        // Set loading background color to transparent #00000000
        tilesOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        // Appended at the end of the overlay list; deleteLastWmsLayerOnMap removes it by
        // reference.
        mMap.getOverlays().add(tilesOverlay);
        wmsOverlays.add(tilesOverlay);
        Log.d(TAG, "add wms layer" + mMap.getOverlays());
        mMap.invalidate();
        // Set on every add; deleteLastWmsLayerOnMap checks it together with the emptiness of
        // wmsOverlays.
        numLayer = true;
    }

    /* delete the last layer added
     * WMS layers are always added to last position
     */
    public void deleteLastWmsLayerOnMap() {
        // Does nothing when no tracked overlay remains, so repeated calls are harmless.
        if (numLayer && !wmsOverlays.isEmpty()) {
            Log.d(TAG, "delete");
            Log.d(TAG, "size" + mMap.getOverlays().size());
            // Pops the newest tracked overlay and removes that exact reference from the map, even
            // if other overlays were added after it.
            mMap.getOverlays().remove(wmsOverlays.remove(wmsOverlays.size() - 1));
            mMap.invalidate();
        }
    }

    // change the drop down list
    public void getWMSCapabilities(final String urlWms, final EditText editNameSubLayer) {
        // Same fetch as connectAndParseWmsService, but it draws nothing. It lists non-empty titles
        // in the plain-title dialog and stores the parsed endpoint; failures are only logged, with
        // no toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream openStream = null;
                HttpURLConnection urlcone = null;

                try {
                    final URL url = new URL(urlWms + "?version=1.1.1&service=WMS&request=getcapabilities");
                    urlcone = (HttpURLConnection) url.openConnection();
                    Log.d(TAG, "url cone " + urlcone);

                    // Sends the request. For an error status, the following getInputStream throws
                    // IOException, which the catch below absorbs.
                    urlcone.getResponseCode();

                    openStream = urlcone.getInputStream();
                    //getInputStream makes the request, functionality encapsulated on WMSParser
                    WMSEndpoint wmsEndpoint = WMSParser.parse(openStream);

                    List<String> nameTitles = new ArrayList<String>();


                   for (WMSLayer layer : wmsEndpoint.getLayers()) {
                        // Layers with empty titles are dropped, so the dialog lists only titled
                        // layers.
                        if (!(layer.getTitle().isEmpty())) {
                            nameTitles.add(layer.getTitle());
                        }
                    }

                    showSubLayersSelectionDialo(nameTitles, editNameSubLayer);

                    // Stored after the dialog has been queued, from this worker thread.
                    setWmsEndpointTeste(wmsEndpoint);

                } catch (Exception e) {
                    Log.d(TAG, "");

                } finally {
                    if (openStream != null) {
                        try {
                            openStream.close();
                        } catch (Exception e) {}
                    }
                    if (urlcone != null) {
                        try {
                            urlcone.disconnect();
                        } catch (Exception e) {}
                    }
                }
            }
        }).start();
    }

    /**
     * Same empty-title filtering as getWMSCapabilities, as a reusable helper returning a new list.
     */
    public  List<String> getNamesLayers(WMSEndpoint wmsEndpoint){

        List<String> nameTitles = new ArrayList<String>();

        for ( WMSLayer layer: wmsEndpoint.getLayers()
        ) {
            if (!(layer.getTitle().isEmpty())){
                nameTitles.add(layer.getTitle());
            }
        }
        return nameTitles;
    }

    /**
     * Wraps the WMS source in a custom online tile source (zoom 0 to 15, 256-pixel PNG) and adds
     * it through createTileOverlay, so deleteLastWmsLayerOnMap can remove it like any other WMS
     * overlay.
     */
    public void maptile (final WMSTileSource wmsTileSource) {

        OnlineTileSourceBase wmsOnlineTileSourceBase = new OnlineTileSourceBase("teste"  , 0, 15, 256, "PNG", new String[0]) {
            @Override
            public String getTileURLString(long pTileIndex) {
                BoundingBox box = WMSTileSource.tile2boundingBox(8, -9, wmsTileSource.getMaximumZoomLevel());
                return wmsTileSource.getBaseUrl() +box.getLonWest()+","+box.getActualSouth()+","+box.getLonEast()+","+box.getActualNorth()+"&size=256,256&f=image";
            }
        };

        MapTileProviderBasic tileProvider = new MapTileProviderBasic(mActivity,wmsOnlineTileSourceBase);


        createTileOverlay(tileProvider);
    }


    /*
    opens dialog for possible multiple layer options
     */
    private void showSubLayersSelectionDialo(final List<String> namesTitles, final EditText editNameSubLayer) {
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Works like showSubLayersSelectionDialog but from a plain title list: cancel
                // writes the first title, and picking writes the chosen title into the text field.
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mActivity);
                builder.setTitle(mActivity.getString(R.string.select_layer_title));
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>((Activity) mActivity, R.layout.dialog_layer);
                addSubLayerToAdapte(arrayAdapter, namesTitles);
                builder.setNegativeButton(
                        mActivity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With an empty title list, this get(0) throws
                                // IndexOutOfBoundsException when cancel is pressed.
                                editNameSubLayer.setText(namesTitles.get(0));
                                dialogLayerPicker.dismiss();
                            }
                        });
                builder.setAdapter(
                        arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String selectedItem = (String) arrayAdapter.getItem(which);

                                for (String layer : namesTitles) {
                                    if (selectedItem.equals(layer)) {
                                        editNameSubLayer.setText(layer);

                                    }
                                }
                                if (layerPick != null) {
                                    editNameSubLayer.setText(layerPick.getTitle());
                                }
                                dialogLayerPicker.dismiss();
                            }
                        });

                dialogLayerPicker = builder.show();
            }
        });
    }

    /**
     * Copies titles into the adapter in list order, so row indexes match list indexes.
     */
    public void addSubLayerToAdapte(ArrayAdapter<String> arrayAdapter,  List<String> namesTitles ){
        for (int i = 0; i < namesTitles.size(); i++) {
            arrayAdapter.add(namesTitles.get(i));
        }
    }

    /**
     * Posts to the UI thread so worker threads can call it directly.
     */
    public void showToast(final String toast) {
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Layer chosen for the next updateWmsLayerOnMap. It is set by isNameLayer or the picker dialog
     * and cleared after each drawing, and in the shown code it is touched only on the UI thread.
     */
    WMSLayer layerPick = null;

    /**
     * Last endpoint parsed by getWMSCapabilities, written from its worker thread.
     */
    WMSEndpoint wmsEndpointTeste;

    public WMSEndpoint getWmsEndpointTeste() {
        return wmsEndpointTeste;
    }

    public void setWmsEndpointTeste(WMSEndpoint wmsEndpointTeste) {
        this.wmsEndpointTeste = wmsEndpointTeste;
    }

    /**
     * Replaces the history list that isNewServerWMS reads and connectAndParseWmsService prepends
     * to.
     */
    public void setWmsLayersClass(List<WmsLayersClass> wmsLayersClassList) {
        this.wmsLayersClassList = wmsLayersClassList;
    }
}
