/*
 * Shows saved waypoints, tracks and polygons on an osmdroid MapView and adds WMS tile overlays,
 * base-map switching, tag filters and placing new waypoints by dragging a marker. onCreate loads
 * AppData and the filter preferences, and parseExtras fills mWaypoints, mTracks and mPolygons with
 * their mToShow flags. A first-layout listener then draws them. Each add*ToMap method appends
 * overlays and their points to mGeoPoints, which the zoom actions use, and then adds the
 * current-location marker last. A bound GPSService is polled every second for the last fix. Filter
 * choices go back to an XML file when the filter dialog closes.
 */
package pt.solnovan.gpsegnos.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;
import org.osmdroid.wms.WMSEndpoint;
import org.osmdroid.wms.WMSLayer;
import org.osmdroid.wms.WMSTileSource;

import pt.solnovan.gpsegnos.maintab.MainTabActivity;
import pt.solnovan.gpsegnos.R;
import pt.solnovan.gpsegnos.common.TagListDialogAdapter;
import pt.solnovan.gpsegnos.data.AppData;
import pt.solnovan.gpsegnos.data.GpsSource;
import pt.solnovan.gpsegnos.data.Path;
import pt.solnovan.gpsegnos.data.PreferencesConfig;
import pt.solnovan.gpsegnos.data.Tag;
import pt.solnovan.gpsegnos.data.Theme;
import pt.solnovan.gpsegnos.data.Waypoint;
import pt.solnovan.gpsegnos.enterprise.EnterpriseActivity;
import pt.solnovan.gpsegnos.geoitems.GeoItemsActivity;
import pt.solnovan.gpsegnos.geoitems.PathFragment;
import pt.solnovan.gpsegnos.geoitems.WaypointFragment;
import pt.solnovan.gpsegnos.gpsservice.GPSService;
import pt.solnovan.gpsegnos.processing.XmlFile;
import pt.solnovan.gpsegnos.processing.XmlWriter;
import pt.solnovan.gpsegnos.util.Util;
import pt.solnovan.gpsegnos.util.UtilBitmap;

/**
 * Also acts as the click listener of the navigation drawer list. Many dialogs and listeners share
 * its fields, so the order in which the geodata lists, their flags and mGeoPoints are changed
 * matters.
 */
public class MapActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final String TAG = MapActivity.class.getSimpleName();

	/**
	 * Same value as the minimum zoom level set on the map in onCreate, so the first view is fully
	 * zoomed out.
	 */
	private static final int DEFAULT_ZOOM = 3;

	/**
	 * parseExtras reads the tag stored under this key to choose which items to show, and
	 * onBackPressed reads it to choose which activity to return to.
	 */
	public static final String ACTIVITY_ORIGIN_INTENT_KEY = "activity";

	public static final String FRAGMENT_ORIGIN_INTENT_KEY = "fragment";
	/**
	 * Holds a list of waypoint keys when the map is opened from GeoItems or Enterprise, but a
	 * single Location when it is opened from MainTab; parseExtras casts it by origin.
	 */
	public static final String WAYPOINTS_INTENT_KEY = "waypoints";
	public static final String PATHS_INTENT_KEY = "paths";

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final GeoPoint DEFAULT_CENTER = new GeoPoint(2.352405, -29.2581);
	private static final float BOUNDING_BOX_PADDING = 0.3f;
	/**
	 * Set in onCreate and used to tint ordinary pins. coloredPinsPerTags also compares against it
	 * to detect that no tag colour was assigned.
	 */
	private int defaultColor;

	/**
	 * What the map draws when the matching mToShow flag is set. clearAllGeoData empties all three
	 * lists together with their flags.
	 */
	private final List<Waypoint> mWaypoints = new ArrayList<>();
	private final List<Path> mTracks = new ArrayList<>();
	private final List<Path> mPolygons = new ArrayList<>();

	/**
	 * Tag names chosen in the filter dialog. An empty list means no filtering, and the filter*
	 * methods then keep every item of their kind.
	 */
	private final List<String> mFilterTags = new ArrayList<>();

	private RecyclerView mRecyclerView;
	/**
	 * Entries read from the wmsserver XML in the preferences folder. They feed the recent-services
	 * list in the WMS dialog, and the clean-all action replaces this reference.
	 */
	protected List<WmsServiceInfo> lastUsedWMSServiceList;
	WMSLastUsedService wmsLastUsedService;
	private WmsViewAdapter wmsViewAdapter;
	protected AppData appData;
	private GPSService gpsService;
	private Handler handler;
	/**
	 * Set only by the service connection callbacks and cleared in disconnectGPSService, so that
	 * unbinding happens once per binding.
	 */
	private boolean gpsServerIsBound;
	/**
	 * Refreshed on every poll and by addCurrentLocationToMap; zoomToCurrentLocation reads it and
	 * does nothing while it is null.
	 */
	public Location lastLocation;
	/**
	 * Delay in milliseconds between polls of the GPS service in initServiceLoop.
	 */
	private static final long SERVICE_REFRESH = 1000;
	/**
	 * Every point drawn by the add*ToMap methods is appended here, and the zoom-to-extents actions
	 * fit it. Only resetGeoPoints empties it, which runs from onCreate, the filter dialog's Apply
	 * and clearAllLayer.
	 */
	private List<GeoPoint> mGeoPoints = new ArrayList<>();
	private MapView mMap;

	/**
	 * Its id (0 to 3) drives the developer "next basemap" cycle and the radio buttons in the
	 * change-basemap dialog.
	 */
	public TileSources tileSources = TileSources.OSM_MAPNIK;

	/**
	 * Tile overlays for WMS slots 1 and 2. A null value means the slot has no overlay on the map.
	 */
	TilesOverlay layerOverlayLayer1;
	TilesOverlay layerOverlayLayer2;

	/**
	 * numberLayerToUpdate selects the WMS slot that the add, edit and remove actions work on. The
	 * dialogs treat any value other than defaultLayer (2) as slot 1, while updateWmsLayers tests
	 * for 1 explicitly.
	 */
	int defaultLayer = 2;
	int numberLayerToUpdate = 2;

	public boolean wmsOnView = false;

	/**
	 * Reset to false each time the WMS dialog opens. The first action without internet only warns
	 * and sets it, so a second press goes ahead anyway.
	 */
	boolean secondWmsTry;
	private MapActivity mActivity;
	private MapController mapController;
	/**
	 * Both stay null until setPreferencesMapFilters or parseExtras assigns them. After either
	 * runs, at most one of the two is true.
	 */
	Boolean isColoredPerAccuracy;
	Boolean isColoredPerTag;
	/**
	 * OnMap records whether the current-location marker is in the overlay list. Visible is the
	 * user's show/hide choice and starts as shown.
	 */
	boolean isOverlayCurrentLocOnMap = false;
	boolean isOverlayCurrentLocVisible = true;
	private Marker currentLocMarker;
	/**
	 * Makes the service poll zoom to the first GPS fix once. parseExtras clears it when the map
	 * opens for specific GeoItems.
	 */
	boolean firstTimeZoomMe = true;

	/**
	 * Layer chosen in the layer picker. While it is null, getWMSTileSourceLayer takes the
	 * endpoint's first layer. The add callback sets it back to null after use.
	 */
	WMSLayer layerPick = null;
	Dialog dialogLayerPicker = null;
	MenuItem zoomCurrentLocation;
	MenuItem addWmsLayer;
	MenuItem refreshCurrentLocation;
	MenuItem menuShowOrHideCurrentLocation;
	private Dialog dialogAddWmsLayer, dialogMangeLayers, dialogFilter, dialogEOProducts, dialogChangeBasemap;
	TextView textNameLayer;
	private Button btnShowAllWpts;
	private Button btnShowAllTracks;
	private Button buttonAddWaypoint;

	protected WmsServiceInfo wmsServiceInfoInView;
	WmsService wmsService;

	//Drawer
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * True if map is showing waypoints
	 *
	 * @see #mWaypoints
	 */
	private boolean mToShowWaypoints;

	/**
	 * True if map is showing tracks
	 *
	 * @see #mTracks
	 */
	private boolean mToShowTracks;

	/**
	 * True if map is showing Polygons
	 *
	 * @see #mPolygons
	 */
	private boolean mToShowPolygons;

	/**
	 * Holds the base-layer name and, for WMS slots 1 and 2, the layer name, URL, service title and
	 * bounding box. A slot whose name equals R.string.empty counts as unused throughout this
	 * class.
	 */
	OgcLayers layers;
	List<String> layersNames;

	/**
	 * Request code passed when asking the user to turn Bluetooth on.
	 */
	private static final int REQUEST_ENABLEBT = 1;
	private String mActivityOfOriginTag;
	private String mFragmentOfOriginTag;

	/**
	 * Static so that all default-coloured markers share one tinted bitmap instead of tinting a new
	 * one per waypoint.
	 */
	private static Drawable regularPinDrawable;
	private static Drawable photoPinDrawable;

	/**
	 * Holds one PreferencesConfig per idFrag ("waypoints", "paths", "polygons", "workspace"). show
	 * is "0" or "1", and waypoint coloring is "0" none, "1" accuracy, "2" tag.
	 */
	List<PreferencesConfig> preferencesMapFilters;
	private static Drawable curLocPinDrawable;
	String workspace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setTitle(R.string.maps);
		setContentView(R.layout.activity_map);

		//Data
		appData = new AppData(MapActivity.this);
		// AppData must be loaded first because the GPS extras, filters, intent keys and drawer
		// items below all read it.
		appData.load(MapActivity.this);

		// Starts and binds the service now; onResume calls initGPSService again.
		initGPSService();

		// Order matters from here to parseExtras. setDefaultPreferencesMapsFilters may fill
		// mTracks and mPolygons from the stored filter. parseExtras then clears both lists before
		// applying the intent, so the intent decides what is drawn.
		resetGeoPoints();

		//Create maps.xml in the preferences folder
		XmlWriter.writeXmlToFile("maps",
				this.mActivity.getResources().openRawResource(R.raw.maps),
				appData.preferencesFolder);
		//Read the map filter preferences
		preferencesMapFilters = XmlFile.readLocalXmldFilterMaps(appData.preferencesFolder);
		//Set defaults Preferences 
		setDefaultPreferencesMapsFilters();
		//Check Intent Extras to know from which  is came
		parseExtras();
		lastUsedWMSServiceList = XmlFile
				.readLocalXmlWmsServer(appData.preferencesFolder);
		wmsService = new WmsService(mActivity);
		wmsLastUsedService = new WMSLastUsedService(lastUsedWMSServiceList,
				appData.preferencesFolder);
		// An opaque blue tint for pins. The two static pin drawables below are tinted once with
		// it.
		defaultColor = Color.argb(255, 32, 123, 178);
		regularPinDrawable = changeColorOfPin(defaultColor, R.drawable.ic_pin_generic);
		photoPinDrawable = changeColorOfPin(defaultColor, R.drawable.ic_pin_generic_picture);
		// The current-location pin is rasterised and scaled to 80% of its intrinsic size; it is
		// shared by every current-location marker.
		curLocPinDrawable = new BitmapDrawable(getResources(),
				bitmapResize(getBitmapFromDrawable(this,
						R.drawable.ic_pin_current_location), 0.8f));

		btnShowAllWpts = (Button) findViewById(R.id.buttonShowAllWaypoints);
		btnShowAllWpts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Show all waypoints in map
				showAllWaypoints();
			}
		});

		btnShowAllTracks = (Button) findViewById(R.id.buttonShowAllPaths);
		btnShowAllTracks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Show All tracks in map
				showAllPaths();
			}
		});

		buttonAddWaypoint = (Button) findViewById(R.id.buttonAddWaypoint);
		buttonAddWaypoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addWaypointOnMap();
			}
		});

		//Drawer
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		// Which drawer entries appear depends on the enterprise, developer and map-permission
		// flags of the loaded AppData.
		String[] arrayDrawerItems = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(),
				appData.hasMapPermissions(), appData.isDeveloper());

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.drawer_item, arrayDrawerItems);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(this);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		// Together with drawerToggle, the home button opens and closes the drawer instead of
		// navigating up.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		Configuration.getInstance().load(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		Configuration.getInstance().setUserAgentValue(mActivity.getPackageName());

		IConfigurationProvider config = Configuration.getInstance();
		config.load(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		config.setUserAgentValue(mActivity.getPackageName());
		// From Android 10 (API 29, Q) on, osmdroid's base folder and tile cache are placed under
		// the app's main folder and created if missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			File basePath = new File(mActivity.appData.mainFolder, "osmdroid");
			Log.e(TAG, basePath.toString());
			if (!basePath.exists()) {
				basePath.mkdirs();
			}
			//set the new path
			config.setOsmdroidBasePath(basePath);
			File tileCache = new File(mActivity.appData.mainFolder, "tile");
			if (!tileCache.exists()) {
				tileCache.mkdirs();
			}
			Log.e(TAG, tileCache.toString());
			config.setOsmdroidTileCache(tileCache);
		}

		mMap = (MapView) findViewById(R.id.map_view);
		// Applies the current tile source, OSM Mapnik at start, by its numeric id.
		TileSources.setMyTileSource(mMap, tileSources.id);
		// Turning off vertical repetition and limiting scrolling to the tile system's latitude
		// range stops the map from scrolling past the poles.
		mMap.setVerticalMapRepetitionEnabled(false);
		mMap.setScrollableAreaLimitLatitude(
				MapView.getTileSystem().getMaxLatitude(),
				MapView.getTileSystem().getMinLatitude(), 0);
		mMap.setMinZoomLevel(3.0);
		XmlWriter.writeXmlToFile("wmsserver",
				this.mActivity.getResources().openRawResource(R.raw.wms_server),
				appData.preferencesFolder);
		// Starts with blank service title and URL. The WMS code later fills in the layer name, and
		// removeCurrentWmslayer clears it again.
		wmsServiceInfoInView = new WmsServiceInfo("", "");

		// shows +/- buttons for map zooming control
		mMap.getZoomController().setVisibility(
				CustomZoomButtonsController.Visibility.ALWAYS);
		mMap.setMultiTouchControls(true);
		mapController = (MapController) mMap.getController();
		mapController.setCenter(DEFAULT_CENTER);
		mapController.setZoom(DEFAULT_ZOOM);
		Log.d(TAG, "mwai0" + mToShowWaypoints);
		Log.d(TAG, "mwai1" + mToShowTracks);
		Log.d(TAG, "mwai2" + mToShowPolygons);

		//Manage overlays
		layers = new OgcLayers(mActivity);
		// Marks both WMS slots as empty and names the base layer after tileSources, so
		// zoomToLayers and the layer dialogs start from unused slots.
		initManageLayers();

		// Drawing and fitting the geodata wait for the first layout so that zoomToBoundingBox
		// works on a view that already has a size.
		mMap.addOnFirstLayoutListener(new MapView.OnFirstLayoutListener() {
			@Override
			public void onFirstLayout(View mapView, int left, int top, int right, int bottom) {
				Log.d(TAG, "firstLayout()");
				if (mToShowWaypoints) {
					addWaypointsToMap(mWaypoints, true);
				}

				if (mToShowTracks) {
					addTracksToMap(mTracks, true);
				}

				if (mToShowPolygons) {
					addPolygonsToMap(mPolygons, true);
				}
			}
		});

	}

	/**
	 * Makes sure one filter entry exists for each of the four idFrag kinds. For example, a file
	 * holding only "paths" gains default waypoints, polygons and workspace entries. A null or
	 * empty list is replaced by all four defaults. The result is then applied to the fields.
	 */
	public void setDefaultPreferencesMapsFilters() {
		boolean isWaypoint = false;
		boolean ispath = false;
		boolean isPolygon = false;
		boolean isWorspace = false;
		if (preferencesMapFilters != null && !preferencesMapFilters.isEmpty()) {
			for (PreferencesConfig p : preferencesMapFilters) {
				if (p.getIdFrag().equals("waypoints")) {
					isWaypoint = true;
				} else if (p.getIdFrag().equals("paths")) {
					ispath = true;
				} else if (p.getIdFrag().equals("polygons")) {
					isPolygon = true;
				} else if (p.getIdFrag().equals("workspace")) {
					isWorspace = true;
				}
			}
			if (!isWaypoint) {
				preferencesMapFilters.add(createDefaultPreferencesWaypoints());
			}
			if (!ispath) {
				preferencesMapFilters.add(createDefaultPreferencesPath());
			}
			if (!isPolygon) {
				preferencesMapFilters.add(createDefaultPreferencesPolygon());
			}
			if (!isWorspace) {
				preferencesMapFilters.add(createDefaultPreferencesWorkspace());
			}
		} else {
			preferencesMapFilters = new ArrayList<>();
			preferencesMapFilters.add(createDefaultPreferencesWaypoints());
			preferencesMapFilters.add(createDefaultPreferencesPath());
			preferencesMapFilters.add(createDefaultPreferencesPolygon());
			preferencesMapFilters.add(createDefaultPreferencesWorkspace());
		}
		setPreferencesMapFilters();
	}

	/**
	 * The default shows waypoints with no colouring. The path and polygon defaults hide those
	 * kinds, and the workspace default is blank.
	 */
	public PreferencesConfig createDefaultPreferencesWaypoints() {
		PreferencesConfig preferences = new PreferencesConfig();
		preferences.setIdFrag("waypoints");
		preferences.setShow("1");
		preferences.setColoring("0");
		return preferences;
	}

	public PreferencesConfig createDefaultPreferencesPath() {
		PreferencesConfig preferences = new PreferencesConfig();
		preferences.setIdFrag("paths");
		preferences.setShow("0");
		return preferences;
	}

	public PreferencesConfig createDefaultPreferencesPolygon() {
		PreferencesConfig preferences = new PreferencesConfig();
		preferences.setIdFrag("polygons");
		preferences.setShow("0");
		return preferences;
	}

	public PreferencesConfig createDefaultPreferencesWorkspace() {
		PreferencesConfig preferences = new PreferencesConfig();
		preferences.setIdFrag("workspace");
		preferences.setWorkspace("");
		return preferences;
	}

	/**
	 * Turns the stored entries into display fields. Any show value other than "0" shows the kind,
	 * and an unknown coloring code acts like "0". The track and polygon lists are appended to, not
	 * cleared. mTracks gets every saved path, polygons included, and addTracksToMap skips the
	 * polygons when drawing.
	 */
	public void setPreferencesMapFilters() {
		if (preferencesMapFilters == null || preferencesMapFilters.isEmpty()) {
			return;
		} else {
			for (PreferencesConfig p : preferencesMapFilters) {
				if (p.getIdFrag().equals("waypoints")) {
					mToShowWaypoints = !p.getShow().equals("0");
					if (p.getColoring().equals("0")) {
						isColoredPerAccuracy = false;
						isColoredPerTag = false;
					} else if (p.getColoring().equals("1")) {
						isColoredPerAccuracy = true;
						isColoredPerTag = false;
					} else if (p.getColoring().equals("2")) {
						isColoredPerTag = true;
						isColoredPerAccuracy = false;
					} else {
						isColoredPerAccuracy = false;
						isColoredPerTag = false;
					}
				} else if (p.getIdFrag().equals("paths")) {
					mToShowTracks = !p.getShow().equals("0");
					if (mToShowTracks) {
						mTracks.addAll(appData.savePaths.values());
					}
				} else if (p.getIdFrag().equals("polygons")) {
					mToShowPolygons = !p.getShow().equals("0");
					if (mToShowPolygons) {
						// mFilterTags is normally still empty here, so filterPolygons returns
						// every saved polygon.
						mPolygons.addAll(filterPolygons(new ArrayList<Path>(appData.savePaths.values()), mFilterTags));
					}
				} else if (p.getIdFrag().equals("workspace")) {
					if (p.getWorkspace() != null && !p.getWorkspace().isEmpty()) {
						workspace = p.getWorkspace();
					} else {
						workspace = "";
					}
				}
			}
		}
	}

	/**
	 * LightingColorFilter with an all-white multiply keeps each source channel and adds the tint,
	 * capped at 255. A black pixel therefore becomes exactly the tint and a white pixel stays
	 * white, so only the dark parts of the pin icon take the colour. The filtered bitmap is drawn
	 * back onto itself.
	 */
	public Drawable changeColorOfPin(int color, int drawable) {
		Bitmap bmpMarker = UtilBitmap.getBitmap(this,
				drawable);

		Paint paint = new Paint();
		int alpha = 255;
		int red = 255;
		int green = 255;
		int blue = 255;
		paint.setColorFilter(new LightingColorFilter(
				Color.argb(alpha, red, green, blue), color));
		Canvas canvas = new Canvas(bmpMarker);
		canvas.drawBitmap(bmpMarker, 0, 0, paint);
		Drawable marker = new BitmapDrawable(getResources(), bmpMarker);
		return marker;
	}

	/**
	 * Creates the menu icons
	 *
	 * @param menu The options menu in which you place your menu stuff_menu.
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Menu inflater

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_maps, menu);
		zoomCurrentLocation = menu.findItem(R.id.action_zoom_currentLocation);
		// Visibility is decided only when the menu is built, so "zoom to extents" shows only if
		// some geodata had been drawn by then.
		menu.findItem(R.id.action_zoom_extends).setVisible(!mGeoPoints.isEmpty());
		menu.findItem(R.id.action_manage_layers);
		// The quick basemap-cycling item is shown only in developer mode.
		menu.findItem(R.id.action_next_basemap).setVisible(appData.isDeveloper());
		addWmsLayer = menu.findItem(R.id.action_add_wmsLayer);
		menu.findItem(R.id.action_eo_products);
		refreshCurrentLocation = menu.findItem(R.id.action_update_currentLocation);
		menuShowOrHideCurrentLocation = menu.findItem(R.id.action_show_hide_currentLocation);
		// The show/hide title names the action the item will perform, the opposite of the current
		// state.
		if (isOverlayCurrentLocVisible) {
			//Show hide current Location
			menuShowOrHideCurrentLocation.setTitle(getString(R.string.hide_current_location));
			Log.d(TAG, "hide current Location ");
		} else {
			menuShowOrHideCurrentLocation.setTitle(getString(R.string.show_current_location));
			Log.d(TAG, "show current Location ");
		}

		return true;
	}

	/**
	 * A fresh AppData replaces the instance so that changes saved by other activities show up
	 * here. The GPS service is bound again to match the unbind in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		appData = new AppData(MapActivity.this);
		appData.load(MapActivity.this);
		initGPSService();
		mMap.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// disconnect any running service
		disconnectGPSService();
		appData.save(MapActivity.this);
		mMap.onPause();
	}

	/**
	 * Drawer rows are plain TextViews and are matched by their visible text. The Maps row only
	 * closes the drawer, since this is already the map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView itemText = (TextView) view;
		String text = itemText.getText().toString();

		if (text.equals(getString(R.string.maps))) {
			drawerLayout.closeDrawers();
		} else {
			Util.executeDrawerAction(this, text);
		}
	}

	/**
	 * Returns explicitly to the activity that opened the map and finishes this one. A missing or
	 * unknown origin goes to MainTabActivity. For GeoItemsActivity, the page extra reopens the
	 * waypoint or path tab the user came from.
	 */
	@Override
	public void onBackPressed() {
		Intent intent;

		if (mActivityOfOriginTag == null) {
			intent = new Intent(this, MainTabActivity.class);

		} else if (mActivityOfOriginTag.equals(EnterpriseActivity.getTag())) {
			intent = new Intent(this, EnterpriseActivity.class);

		} else if (mActivityOfOriginTag.equals(GeoItemsActivity.getTag())) {
			// The page extra selects the tab to return to.
			if (mFragmentOfOriginTag.equals(WaypointFragment.getFragTag())) {
				intent = new Intent(this, GeoItemsActivity.class);
				intent.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_WAYPOINTS);

			} else if (mFragmentOfOriginTag.equals(PathFragment.getFragTag())) {
				intent = new Intent(this, GeoItemsActivity.class);
				intent.putExtra(GeoItemsActivity.INTENT_PAGE, GeoItemsActivity.PAGE_PATHS);

			} else {
				intent = new Intent(this, GeoItemsActivity.class);
			}
		} else {
			intent = new Intent(this, MainTabActivity.class);
		}

		startActivity(intent);
		finish();
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the drawerToggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The drawer toggle handles the home button first; any other item then goes through the
	 * switch.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// listen for our menu title clicks. In this case, we can find out which by the id of item.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
			case R.id.action_show_hide_currentLocation:
				// The menu title and the refresh item are switched before
				// showOrHideCurrentLocation flips the flag. The refresh item is disabled while the
				// location is hidden.
				if (isOverlayCurrentLocVisible) {
					Log.d(TAG, "Show current Location select");
					menuShowOrHideCurrentLocation.setTitle(getString(R.string.show_current_location));
					refreshCurrentLocation.setEnabled(false);
				} else if (!isOverlayCurrentLocVisible) {
					menuShowOrHideCurrentLocation.setTitle(getString(R.string.hide_current_location));
					refreshCurrentLocation.setEnabled(true);
					Log.d(TAG, "hide current Location select");
				}
				showOrHideCurrentLocation();
				break;
			case R.id.action_zoom_currentLocation:
				// Refreshing first updates lastLocation so that the zoom goes to the newest fix.
				updateCurrentLocation();
				zoomToCurrentLocation();
				break;
			case R.id.action_zoom_extends:
				zoomToExtends();
				break;
			case R.id.action_zoom_layers:
				zoomToLayers();
				break;
			case R.id.action_manage_layers:
				showManageLayersDialog();
				break;
			case R.id.action_update_currentLocation:
				updateCurrentLocation();
				break;
			case R.id.action_add_wmsLayer:
				// Adding from the menu starts on slot 2. showDialogAddLayerWms(false) moves to
				// slot 1 when slot 2 is empty and slot 1 holds a layer.
				numberLayerToUpdate = defaultLayer;
				showDialogAddLayerWms(false);
				break;
			case R.id.action_show_with_filter:
				openFilterDialog();
				break;
			case R.id.action_next_basemap:
				// Cycles the ids 0, 1, 2, 3 and back to 0. For example, id 3 becomes 0.
				tileSources = TileSources.fromId((tileSources.id < 3) ? tileSources.id + 1 : 0);
				TileSources.setMyTileSource(mMap, tileSources.id);
				Toast.makeText(mActivity, "Change base map to '" + tileSources.name + "'", Toast.LENGTH_SHORT).show();
				break;
			case R.id.action_change_basemap:
				showChangeBasemapDialog();
				break;
			case R.id.action_eo_products:
				showRequestEOProductsDialog();
				break;
			default:
		}
		return super.onOptionsItemSelected(item);
	}

	void showRequestEOProductsDialog() {
		// Gets the current gpsService reference, which stays null until the service connection
		// callback has run.
		new EOProductDialog(mActivity, mMap, gpsService).showRequestEOProductsDialog();
	}

	// method starts GPS Service and initialize loop
	private void initGPSService() {
		// init local GPS Service
		Intent i = new Intent(this, GPSService.class);
		// The extras pass the GPS source and receiver settings to the service. Without premium,
		// the timeout is fixed at 10000 ms and logging is off.
		int gpsSourceInt = appData.gpsSource.id;
		i.putExtra("pt.solnovan.gpswpremium.source", gpsSourceInt);
		i.putExtra("pt.solnovan.gpswpremium.receiverExternal", appData.receiverExternal);
		i.putExtra("pt.solnovan.gpswpremium.receiverExternalBle", appData.receiverExternalBle);
		i.putExtra("pt.solnovan.gpswpremium.receiverExternalBleAddress", appData.receiverExternalBleAddress);
		i.putExtra("pt.solnovan.gpswpremium.sourceLogFile", appData.sourceLogFile);
		i.putExtra("pt.solnovan.gpswpremium.serviceTimeout", appData.isPremium() ? appData.serviceTimeout : 10000L);
		i.putExtra("pt.solnovan.gpswpremium.isLogging", appData.isPremium() && appData.isLogging);
		i.putExtra("pt.solnovan.gpswpremium.exportFolder", appData.mainFolder);
		i.putExtra("pt.solnovan.gpswpremium.DEV", appData.isDeveloper());

		// if external, check on Bluetooth status
		if (appData.gpsSource == GpsSource.EXTERNAL || appData.gpsSource == GpsSource.EXTERNAL_BLE) {

			// check if device supports Bluetooth
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter == null) {
				stopService(i);
				Toast.makeText(MapActivity.this, R.string.bluetooth_notdetected, Toast.LENGTH_SHORT).show();
				return;

			} else if (!bluetoothAdapter.isEnabled()) {
				appData.save(MapActivity.this);
				stopService(i);

				// save state and ask user to request bluetooth
				Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBT, REQUEST_ENABLEBT);
				return;
			}
		}

		// start the service only when location permission is granted
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startService(i);
			bindService(i, gpsServiceConnection, Context.BIND_AUTO_CREATE);
		} else {
			Toast.makeText(MapActivity.this, R.string.service_failed_permission, Toast.LENGTH_LONG).show();
		}
	}

	// method disconnect local GPS Service
	private void disconnectGPSService() {
		// Polling stops before the unbind so that no scheduled Runnable runs against the released
		// binding. The flag prevents a second unbind, which Android rejects with an exception.
		if (gpsServerIsBound) {
			stopServiceLoop();
			unbindService(gpsServiceConnection);
			gpsServerIsBound = false;
		}
	}

	// definition of the method that handles the service connection
	private ServiceConnection gpsServiceConnection = new ServiceConnection() {

		// The binder is the service's own GPSBinder, and unwrapping it gives the direct reference
		// that the poll loop and EO dialog use.
		public void onServiceConnected(ComponentName className, IBinder service) {
			GPSService.GPSBinder binder = (GPSService.GPSBinder) service;
			gpsService = binder.getService();
			gpsServerIsBound = true;
			Log.d("GPSServiceClient", "Connected to Service [" + this.getClass().getName() + "]");
			initServiceLoop();
		}

		public void onServiceDisconnected(ComponentName arg0) {
			gpsServerIsBound = false;
			Log.d("GPSServiceClient", "Service Disconnected [" + this.getClass().getName() + "]");
		}
	};

	//Request locations
	private void initServiceLoop() {
		// The Handler is created on the main thread, so the Runnable runs there and may touch the
		// map. It posts itself again every SERVICE_REFRESH ms until stopServiceLoop removes it.
		// With no service it calls initGPSService on every tick.
		handler = new Handler();

		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (gpsService != null) {
					lastLocation = gpsService.getLastLocation();
					if (lastLocation != null) {
						Log.d("GPSServiceClient", "Last location: " + lastLocation.getTime() + " " + lastLocation.toString());
						// Only the first non-null fix draws the location marker and zooms. After
						// that the poll just keeps lastLocation current.
						if (firstTimeZoomMe) {
							updateCurrentLocation();
							zoomToCurrentLocation();
							firstTimeZoomMe = false;
						}
					} else {
						Log.d("GPSServiceClient", "Error Last location. Wait until next try");
					}
				} else {
					Log.d("GPSServiceClient", "Error GPS Service. Try to initiate connection");
					initGPSService();
				}
				handler.postDelayed(this, SERVICE_REFRESH);
			}
		};

		handler.postDelayed(r, SERVICE_REFRESH);
	}

	/**
	 * Passing null as the token removes every pending callback and message on this handler,
	 * including the self-posting poll.
	 */
	private void stopServiceLoop() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Replaces everything on the map with all saved waypoints. clearAllGeoData has already removed
	 * every overlay, WMS tiles included, so only the WMS bookkeeping is reset here.
	 */
	private void showAllWaypoints() {
		clearAllGeoData();
		if (wmsOnView) {
			removeCurrentWmslayer();
		}
		mWaypoints.addAll(appData.saveWaypoints.values());
		mToShowWaypoints = true;
		addWaypointsToMap(mWaypoints, true);
	}

	/**
	 * Both track and polygon flags are set because addAllPathsToMap draws both kinds from the one
	 * list of saved paths.
	 */
	private void showAllPaths() {
		clearAllGeoData();
		if (wmsOnView) {
			removeCurrentWmslayer();
		}
		mTracks.addAll(appData.savePaths.values());
		mToShowTracks = true;
		mToShowPolygons = true;
		addAllPathsToMap(mTracks, true);
	}

	/**
	 * A non-null dialogFilter means the dialog is open. The dismiss listener sets it back to null,
	 * so at most one filter dialog exists at a time.
	 */
	private void openFilterDialog() {
		if (dialogFilter != null) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_filter_map, null);
		builder.setView(view);

		final CheckBox checkWaypoints = (CheckBox) view.findViewById(R.id.checkWaypoints);
		final CheckBox checkTracks = (CheckBox) view.findViewById(R.id.checkPaths);
		final CheckBox checkPolygons = (CheckBox) view.findViewById(R.id.checkPolygons);
		final CheckBox checkboxColorPerTag = (CheckBox) view.findViewById(R.id.checkboxColorPerTag);
		final CheckBox checkboxColorPerAccuracy = (CheckBox) view.findViewById(R.id.checkboxColorPerAccuracy);
		final ListView listTags = (ListView) view.findViewById(R.id.listTags);
		final Button buttonUnselectAll = (Button) view.findViewById(R.id.buttonUnselectAll);
		final Button buttonSelectAll = (Button) view.findViewById(R.id.buttonSelectAll);
		final TextView textClose = (TextView) view.findViewById(R.id.textClose);
		final TextView textReset = (TextView) view.findViewById(R.id.textReset);
		final TextView buttonApply = (TextView) view.findViewById(R.id.textApply);
		final LinearLayout layoutColorPins = (LinearLayout) view.findViewById(R.id.layoutColorPins);

		checkboxColorPerTag.setChecked(isColoredPerTag);
		checkboxColorPerAccuracy.setChecked(isColoredPerAccuracy);
		checkWaypoints.setChecked(mToShowWaypoints);
		checkTracks.setChecked(mToShowTracks);
		checkPolygons.setChecked(mToShowPolygons);

		// The adapter lists every saved tag, and the current filter tags start out selected.
		final TagListDialogAdapter adapter = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
		listTags.setAdapter(adapter);
		adapter.setSelectedTags(mFilterTags);

		layoutColorPins.setVisibility(checkWaypoints.isChecked() ? View.VISIBLE : View.GONE);
		// Turning waypoints on shows the colouring options and selects per-accuracy colouring.
		checkWaypoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				layoutColorPins.setVisibility(checkWaypoints.isChecked() ? View.VISIBLE : View.GONE);

				if (checkWaypoints.isChecked() && (layoutColorPins.getVisibility() == View.VISIBLE)) {
					checkboxColorPerAccuracy.setChecked(true);
				}
			}
		});

		// This listener and the next keep the two colour modes exclusive. Checking one clears the
		// other, and both may be off.
		checkboxColorPerAccuracy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (checkboxColorPerAccuracy.isChecked()) {
					checkboxColorPerTag.setChecked(false);
				}
			}
		});

		checkboxColorPerTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (checkboxColorPerTag.isChecked()) {
					checkboxColorPerAccuracy.setChecked(false);
				}
			}
		});

		buttonUnselectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setSelectedAll(false);
			}
		});

		buttonSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setSelectedAll(true);
			}
		});
		textClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogFilter.dismiss();
			}
		});
		// Reset clears the tags and colouring and then runs Apply. With no tags, each filter
		// returns all items of the kinds still checked.
		textReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// unselect all tags
				adapter.setSelectedAll(false);
				checkboxColorPerAccuracy.setChecked(false);
				checkboxColorPerTag.setChecked(false);

				// go back to Map with everything
				buttonApply.performClick();
			}
		});
		buttonApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearAllGeoData empties the lists, hides every kind and empties mFilterTags, so
				// only checked kinds are redrawn, filtered by the newly selected tags. Resetting
				// mGeoPoints makes later zooms fit only what this Apply draws.
				clearAllGeoData();
				resetGeoPoints();
				mFilterTags.addAll(adapter.getSelectedTags());

				// waypoints
				if (checkWaypoints.isChecked()) {
					mToShowWaypoints = true;
					mWaypoints.clear();

					//Save preferences
					isColoredPerAccuracy = checkboxColorPerAccuracy.isChecked();
					isColoredPerTag = checkboxColorPerTag.isChecked();
					//Apply filter when click Apply button
					mWaypoints.addAll(filterWaypoints(appData.saveWaypoints.values(), mFilterTags));
					addWaypointsToMap(mWaypoints, true);
				}

				// tracks
				if (checkTracks.isChecked()) {
					mToShowTracks = true;
					mTracks.clear();
					mTracks.addAll(filterTracks(new ArrayList<Path>(appData.savePaths.values()), mFilterTags));
					addTracksToMap(mTracks, true);
				}

				//polygons
				if (checkPolygons.isChecked()) {
					mToShowPolygons = true;
					mPolygons.clear();
					mPolygons.addAll(filterPolygons(new ArrayList<Path>(appData.savePaths.values()), mFilterTags));
					addPolygonsToMap(mPolygons, true);
				}

				// The WMS tile overlays went with the overlay clear above, so the WMS state is
				// reset to match.
				if (wmsOnView) {
					removeCurrentWmslayer();
				}
				dialogFilter.dismiss();
			}
		});

		dialogFilter = builder.create();
		// Writes the filter choices to XML on every dismiss, whether by Close, Apply or Reset, and
		// then allows the dialog to open again.
		dialogFilter.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				updatePreferencesMapFilter();
				dialogFilter = null;
			}
		});
		dialogFilter.show();
	}

	/**
	 * Writes the current fields back into the filter entries and then saves them. Tag colouring
	 * wins over accuracy colouring when both flags are set. A write failure only prints its stack
	 * trace, and the fields keep their values.
	 */
	public void updatePreferencesMapFilter() {
		for (PreferencesConfig p : preferencesMapFilters) {
			if (p.getIdFrag().equals("waypoints")) {
				p.setShow(mToShowWaypoints ? "1" : "0");
				if (isColoredPerTag) {
					p.setColoring("2");
				} else if (isColoredPerAccuracy) {
					p.setColoring("1");
				} else {
					p.setColoring("0");
				}
			} else if (p.getIdFrag().equals("paths")) {
				p.setShow(mToShowTracks ? "1" : "0");
			} else if (p.getIdFrag().equals("polygons")) {
				p.setShow(mToShowPolygons ? "1" : "0");
			} else if (p.getIdFrag().equals("workspace")) {
				p.setWorkspace(workspace);
			}
		}
		try {
			XmlWriter.writeMapFilterToFile(preferencesMapFilters, mActivity.appData.preferencesFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every overlay, including WMS tiles, track markers and the current-location marker,
	 * and closes open info windows. It leaves mGeoPoints untouched.
	 */
	private void clearAllGeoData() {
		if (!mMap.getOverlays().isEmpty()) {
			mMap.getOverlays().clear();
		}
		InfoWindow.closeAllInfoWindowsOn(mMap);

		mWaypoints.clear();
		mToShowWaypoints = false;

		mTracks.clear();
		mToShowTracks = false;

		mPolygons.clear();
		mToShowPolygons = false;

		if (!mFilterTags.isEmpty()) {
			mFilterTags.clear();
		}

		mMap.invalidate();
	}

	/**
	 * Each waypoint becomes a marker with its point anchored at the bottom centre of the pin and a
	 * details info window. Points go into mGeoPoints. The current-location marker is added after
	 * the loop so that it is the last overlay, and the count decides whether to zoom.
	 */
	private void addWaypointsToMap(List<Waypoint> waypoints, boolean zoomToBounds) {
		Log.d(TAG, "Updating map points");
		int count = 0;
		List<String> tagsUsed = new ArrayList<>();
		// Computed once per call so that every waypoint in this draw uses the same tag-to-colour
		// table.
		if (isColoredPerTag != null && isColoredPerTag) {
			tagsUsed = getTagsUsed(waypoints);
		}
		for (Waypoint waypoint : waypoints) {
			count++;
			GeoPoint point = new GeoPoint(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude());
			Marker marker = new Marker(mMap);
			marker.setPosition(point);
			marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
			MarkerInfoWindow infoWindow = new CustomMarkerInfoWindow(mMap, waypoint, appData.unitType, mActivity);
			marker.setInfoWindow(infoWindow);
			int newColor = defaultColor;

			// Per-accuracy and per-tag colouring tint a new bitmap for each marker. The photo
			// variant of the pin is used when the waypoint has photos.
			if (isColoredPerAccuracy) {
				newColor = coloredPinsPerAccuracy(waypoint);
				marker.setIcon(!waypoint.hasPhotos() ? changeColorOfPin(newColor, R.drawable.ic_pin_generic) : changeColorOfPin(newColor, R.drawable.ic_pin_generic_picture));
			} else if (isColoredPerTag) {
				if (waypoint.getTags().size() > 0) {
					newColor = coloredPinsPerTags(waypoint, tagsUsed);
					Log.d(TAG, "colored" + newColor);
					marker.setIcon(!waypoint.hasPhotos() ? changeColorOfPin(newColor, R.drawable.ic_pin_generic) : changeColorOfPin(newColor, R.drawable.ic_pin_generic_picture));
				}
				marker.setIcon(!waypoint.hasPhotos() ? changeColorOfPin(newColor, R.drawable.ic_pin_generic) : changeColorOfPin(newColor, R.drawable.ic_pin_generic_picture));

			} else {
				// Without colouring, markers share the static pins tinted in onCreate.
				marker.setIcon(!waypoint.hasPhotos() ? regularPinDrawable : photoPinDrawable);
			}
			// Returning true consumes the tap, so the default marker behaviour does not also run.
			// The tap just toggles this marker's info window.
			marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker, MapView mapView) {
					//your item has been clicked
					if (marker.isInfoWindowShown()) {
						marker.closeInfoWindow();
					} else {
						marker.showInfoWindow();
					}

					return true;
				}
			});
			mGeoPoints.add(point);
			// Capping the zoom at 19 stops a fit around a single point from zooming in without
			// limit.
			mMap.setMaxZoomLevel(19.0);
			mMap.getOverlays().add(marker);

		}
		addCurrentLocationToMap();
		if (zoomToBounds) {
			createBoundingBoxForGeoPoints(count);
		}

		mMap.invalidate();
	}

	/**
	 * The bands include their lower bound, so an accuracy of exactly 15.0 is orange. A negative
	 * accuracy other than -1, such as -2, falls through every band and stays grey.
	 */
	private int coloredPinsPerAccuracy(Waypoint waypoint) {
		// Below 1.5m: dark green.
		// 1.5m-5m: light green.
		// 5m-15m: yellow.
		// 15m-30m: orange; 30m and over: red.
		// Unknown accuracy (-1 or 0): grey.
		int newColor = Color.argb(255, 90, 90, 90);

		if ((waypoint.getLocation().getAccuracy() != -1f) && (waypoint.getLocation().getAccuracy() != 0)) {
			if (waypoint.getLocation().getAccuracy() > 0 && waypoint.getLocation().getAccuracy() < 1.5) {
				newColor = Color.argb(255, 0, 128, 0);
			} else if (waypoint.getLocation().getAccuracy() >= 1.5 && waypoint.getLocation().getAccuracy() < 5) {
				newColor = Color.argb(255, 92, 208, 50);
			} else if (waypoint.getLocation().getAccuracy() >= 5 && waypoint.getLocation().getAccuracy() < 15) {
				newColor = Color.argb(255, 255, 255, 0);
			} else if (waypoint.getLocation().getAccuracy() >= 15 && waypoint.getLocation().getAccuracy() < 30) {
				newColor = Color.argb(255, 255, 165, 0);
			} else if (waypoint.getLocation().getAccuracy() >= 30) {
				newColor = Color.argb(255, 255, 0, 0);
			}
		}
		return newColor;
	}

	/**
	 * Colours come from palette positions in tagsUsed order, and only the waypoint's first tag
	 * decides its colour. For example, with tagsUsed [A, B], a waypoint tagged [B, A] is green.
	 * The caller only calls this for waypoints with at least one tag.
	 */
	private int coloredPinsPerTags(Waypoint waypoint, List<String> tagsUsed) {
		int newColor = defaultColor;
		Map<String, Integer> existingTagsWithColor = new HashMap<String, Integer>();
		int[] colorTags = {Color.argb(255, 255, 0, 0),
				Color.argb(255, 0, 255, 0),
				Color.argb(255, 0, 0, 255),
				Color.argb(255, 64, 230, 96),
				Color.argb(255, 0, 255, 255),
				Color.argb(255, 128, 0, 128),
				Color.argb(255, 0, 128, 255),
				Color.argb(255, 208, 224, 64),
				Color.argb(255, 255, 0, 255),
				Color.argb(255, 120, 103, 44),
		};
		int iteratorColor = 0;
		for (String tag : tagsUsed) {
			if (iteratorColor + 1 < 10) {
				existingTagsWithColor.put(tag, colorTags[iteratorColor]);
				iteratorColor++;
			}
		}

		for (Map.Entry<String, Integer> entry : existingTagsWithColor.entrySet()) {
			if (waypoint.getTags().get(0).equals(entry.getKey())) {
				newColor = entry.getValue();
			}
		}
		// A first tag with no assigned colour gets a random opaque colour on each call, so such
		// pins can change colour between redraws.
		if (newColor == defaultColor) {
			Random rand = new Random();
			int r = rand.nextInt(256);
			int g = rand.nextInt(256);
			int b = rand.nextInt(256);
			newColor = Color.argb(255, r, g, b);
		}
		return newColor;
	}

	/**
	 * Fits all of mGeoPoints, not just the items from the calling method. count only decides
	 * whether to zoom at all and whether to pad. With more than one item, the box grows by 1.3
	 * times around its centre; a box 10 degrees tall becomes 13.
	 */
	private void createBoundingBoxForGeoPoints(int count) {
		if (count > 0) {
			BoundingBox boundingBox = BoundingBox.fromGeoPointsSafe(mGeoPoints);
			if (count > 1) {
				if (wmsOnView) {
					boundingBox = boundingBox.increaseByScale(1.3f);
				} else {
					boundingBox = boundingBox.increaseByScale(1.3f);
				}
			}
			mMap.zoomToBoundingBox(boundingBox, true);
		}
	}

	/**
	 * Draws each non-empty track as a blue polyline with its info window, plus start and finish
	 * pins. count is the number of tracks drawn, so polygons in the list and tracks with no points
	 * do not count.
	 */
	private void addTracksToMap(List<Path> tracks, boolean zoomToBounds) {
		Log.d(TAG, "Updating map tracks");
		int count = 0;
		for (Path path : tracks) {
			int numberOfPoints = path.getPoints().size();
			// skip polygons
			if (path.isPolygon()) {
				continue;
			}

			// skip tracks with no points
			if (numberOfPoints == 0) {
				continue;
			}

			count++;
			Polyline line = new Polyline(mMap);
			// The 13 px stroke with round caps gives a thick line with smooth ends.
			line.getOutlinePaint().setStrokeWidth(13);
			line.getOutlinePaint().setColor(getResources().getColor(R.color.blue_map_path));
			line.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
			InfoWindow infoWindow = new CustomPolylineInfoWindow(mMap, mActivity, path, appData.unitType);
			line.setInfoWindow(infoWindow);
			mMap.getOverlays().add(line);

			for (int i = 0; i < numberOfPoints; i++) {
				GeoPoint point = new GeoPoint(path.getPoints().get(i).getLatitude(), path.getPoints().get(i).getLongitude());
				line.addPoint(point);
				mGeoPoints.add(point);
				//Start marker
				if (i == 0) {
					Marker marker = new Marker(mMap);
					marker.setInfoWindow(null);
					marker.setPosition(point);
					marker.setAnchor(Marker.ANCHOR_CENTER, 0.7385f);
					marker.setIcon(drawableResize(mActivity, R.drawable.ic_pin_yellow, 0.35f));
					mMap.getOverlays().add(marker);
				}
				//Finish marker
				if (i == numberOfPoints - 1) {
					Marker marker = new Marker(mMap);
					marker.setInfoWindow(null);
					marker.setPosition(point);
					marker.setAnchor(0.4538f, 0.7677f);
					marker.setIcon(drawableResize(mActivity, R.drawable.ic_pin_finish, 0.25f));
					mMap.getOverlays().add(marker);
				}
			}
		}
		addCurrentLocationToMap();
		if (zoomToBounds) {
			createBoundingBoxForGeoPoints(count);
		}

		mMap.invalidate();
	}

	/**
	 * Draws every non-empty path it is given as a filled polygon without checking isPolygon, so
	 * callers pass lists already limited to polygons.
	 */
	private void addPolygonsToMap(List<Path> polygons, boolean zoomToBounds) {
		Log.d(TAG, "Updating map polygons");
		int count = 0;
		for (Path path : polygons) {
			int numberOfPoints = path.getPoints().size();
			// skip polygons with no points
			if (numberOfPoints == 0) {
				continue;
			}

			count++;
			Polygon polygon = new Polygon(mMap);
			polygon.getFillPaint().setColor(getResources().getColor(R.color.blue_polygon_fill_transparent));
			polygon.getOutlinePaint().setColor(getResources().getColor(R.color.blue_polygon_outline));
			InfoWindow infoWindow = new CustomPolygonInfoWindow(mMap, mActivity, path, appData.unitType);
			polygon.setInfoWindow(infoWindow);
			mMap.getOverlays().add(polygon);

			for (int i = 0; i < numberOfPoints; i++) {
				GeoPoint point = new GeoPoint(path.getPoints().get(i).getLatitude(), path.getPoints().get(i).getLongitude());
				mGeoPoints.add(point);
				polygon.addPoint(point);
			}
		}
		addCurrentLocationToMap();
		if (zoomToBounds) {
			createBoundingBoxForGeoPoints(count);
		}

		mMap.invalidate();
	}

	/**
	 * Draws tracks and polygons from one mixed list, styled like addTracksToMap and
	 * addPolygonsToMap. count includes both kinds, so the zoom pads whenever more than one item
	 * was drawn.
	 */
	private void addAllPathsToMap(List<Path> paths, boolean zoomToBounds) {
		Log.d(TAG, "Updating map paths");
		int count = 0;
		for (Path path : paths) {
			int numberOfPoints = path.getPoints().size();
			// skip tracks with no points
			if (numberOfPoints == 0) {
				continue;
			}

			count++;
			//Polygon
			if (path.isPolygon()) {
				Polygon polygon = new Polygon(mMap);
				polygon.getFillPaint().setColor(getResources().getColor(R.color.blue_polygon_fill_transparent));
				polygon.getOutlinePaint().setColor(getResources().getColor(R.color.blue_polygon_outline));
				InfoWindow infoWindow = new CustomPolygonInfoWindow(mMap, mActivity, path, appData.unitType);
				polygon.setInfoWindow(infoWindow);
				mMap.getOverlays().add(polygon);

				for (int i = 0; i < numberOfPoints; i++) {
					GeoPoint point = new GeoPoint(path.getPoints().get(i).getLatitude(), path.getPoints().get(i).getLongitude());
					mGeoPoints.add(point);
					polygon.addPoint(point);
				}
				//Path
			} else {
				Polyline line = new Polyline(mMap);
				line.getOutlinePaint().setStrokeWidth(13);
				line.getOutlinePaint().setColor(getResources().getColor(R.color.blue_map_path));
				line.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
				InfoWindow infoWindow = new CustomPolylineInfoWindow(mMap, mActivity, path, appData.unitType);
				line.setInfoWindow(infoWindow);
				mMap.getOverlays().add(line);

				for (int i = 0; i < numberOfPoints; i++) {
					GeoPoint point = new GeoPoint(path.getPoints().get(i).getLatitude(), path.getPoints().get(i).getLongitude());
					line.addPoint(point);
					mGeoPoints.add(point);
					//Start marker
					if (i == 0) {
						Marker marker = new Marker(mMap);
						marker.setInfoWindow(null);
						marker.setPosition(point);
						marker.setAnchor(Marker.ANCHOR_CENTER, 0.7385f);
						marker.setIcon(drawableResize(mActivity, R.drawable.ic_pin_yellow, 0.35f));
						mMap.getOverlays().add(marker);
					}
					//Finish marker
					if (i == numberOfPoints - 1) {
						Marker marker = new Marker(mMap);
						marker.setInfoWindow(null);
						marker.setPosition(point);
						marker.setAnchor(0.4538f, 0.7677f);
						marker.setIcon(drawableResize(mActivity, R.drawable.ic_pin_finish, 0.25f));
						mMap.getOverlays().add(marker);
					}
				}
			}
		}
		addCurrentLocationToMap();
		if (zoomToBounds) {
			createBoundingBoxForGeoPoints(count);
		}

		mMap.invalidate();
	}

	/**
	 * Does nothing until layers exists. Setting both slot names to R.string.empty is what marks
	 * them unused for the zoom and dialog checks.
	 */
	public void initManageLayers() {
		if (layers == null) {
			return;
		}
		layers.setBaseLayerName(tileSources.name);
		layers.setLayer1Name(getString(R.string.empty));
		layers.setLayer2Name(getString(R.string.empty));
	}

	private void showOrHideCurrentLocation() {
		if (isOverlayCurrentLocVisible) {
			isOverlayCurrentLocVisible = false;
			checkAndRemoveCurrentLocation();
		} else {
			isOverlayCurrentLocVisible = true;
			updateCurrentLocation();
		}
	}

	/**
	 * Removes the last overlay, which relies on the current-location marker having been added
	 * last. That holds only while nothing has been appended since. The flag prevents removing some
	 * other overlay when no marker is present.
	 */
	private void checkAndRemoveCurrentLocation() {
		if (isOverlayCurrentLocOnMap) {
			if (mMap.getOverlays().size() > 0) {
				mMap.getOverlays().remove(mMap.getOverlays().size() - 1);
			}
			mMap.invalidate();
			isOverlayCurrentLocOnMap = false;
		}
	}

	/**
	 * Removing before adding keeps at most one current-location marker on the map.
	 */
	private void updateCurrentLocation() {
		Log.d(TAG, "size geodata" + mGeoPoints.size());
		checkAndRemoveCurrentLocation();
		addCurrentLocationToMap();
		mMap.invalidate();
	}

	/**
	 * Builds a marker from the service's last fix, but adds it only when the location is set to
	 * visible, replacing the previous marker. With no fix it shows a toast. With no service it
	 * shows a toast only in developer mode.
	 */
	private void addCurrentLocationToMap() {
		if (gpsService != null) {
			lastLocation = gpsService.getLastLocation();
			if (lastLocation != null) {
				GeoPoint point = new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
				Marker startMarker = new Marker(mMap);
				startMarker.setPosition(point);
				startMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
				Waypoint currentWpt = new Waypoint("Last Location", lastLocation);
				MarkerInfoWindow infoWindow = new CustomMarkerInfoWindow(mMap, currentWpt, appData.unitType, mActivity);
				startMarker.setInfoWindow(infoWindow);
				startMarker.setIcon(curLocPinDrawable);
				if (isOverlayCurrentLocVisible) {
					if (isOverlayCurrentLocOnMap) {
						mMap.getOverlays().remove(currentLocMarker);
					}
					mMap.getOverlays().add(startMarker);
					currentLocMarker = startMarker;
					isOverlayCurrentLocOnMap = true;
				}
			} else {
				Toast.makeText(mActivity, mActivity.getString(R.string.no_location_msg), Toast.LENGTH_SHORT).show();
				Log.d(TAG, "Last location is still empty");
			}
		} else {
			if (appData.isDeveloper()) {
				Toast.makeText(mActivity, "gps service not running [Dev]", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A box with the same corner on both sides is a single point. The 19 cap limits how close the
	 * fit goes. An IllegalArgumentException from the fit is ignored and the view stays as it was.
	 */
	private void zoomToCurrentLocation() {
		if (lastLocation == null) {
			return;
		}
		try {
			mMap.setMaxZoomLevel(19.0);
			BoundingBox boundingBox = new BoundingBox(lastLocation.getLatitude(), lastLocation.getLongitude(),
					lastLocation.getLatitude(), lastLocation.getLongitude());
			mMap.zoomToBoundingBox(boundingBox, true);
			mMap.invalidate();
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Works like createBoundingBoxForGeoPoints but over all collected points. Only boxes built
	 * from more than one point are padded by 1.3 times.
	 */
	private void zoomToExtends() {
		if (!mGeoPoints.isEmpty()) {
			BoundingBox boundingBox = BoundingBox.fromGeoPointsSafe(mGeoPoints);
			if (mGeoPoints.size() > 1) {
				if (wmsOnView) {
					boundingBox = boundingBox.increaseByScale(1.3f);
					mMap.zoomToBoundingBox(boundingBox, true);
				} else {
					boundingBox = boundingBox.increaseByScale(1.3f);
					mMap.zoomToBoundingBox(boundingBox, true);
				}
			} else {
				mMap.zoomToBoundingBox(boundingBox, true);
			}
			mMap.invalidate();
		}
	}

	/**
	 * With both slots set, zooms to the union of their boxes, padded 1.3 times. For example,
	 * latitudes 10–20 and 15–30 give 10–30 before padding. With only one slot set, zooms to that
	 * slot's box as stored.
	 */
	private void zoomToLayers() {
		if (layers.getLayer2Name().equals(getString(R.string.empty)) && layers.getLayer1Name().equals(getString(R.string.empty))) {
			Toast.makeText(mActivity, mActivity.getString(R.string.no_layer_defined), Toast.LENGTH_LONG).show();
		} else if (!layers.getLayer2Name().equals(getString(R.string.empty)) && !layers.getLayer1Name().equals(getString(R.string.empty))) {
			double latSouth = Math.min(layers.getLayer1BoundinBox().getLatSouth(), layers.getLayer2BoundinBox().getLatSouth());
			double latNorth = Math.max(layers.getLayer1BoundinBox().getLatNorth(), layers.getLayer2BoundinBox().getLatNorth());
			double lonWest = Math.min(layers.getLayer1BoundinBox().getLonWest(), layers.getLayer2BoundinBox().getLonWest());
			double lonEast = Math.max(layers.getLayer1BoundinBox().getLonEast(), layers.getLayer2BoundinBox().getLonEast());
			BoundingBox boundingBox = new BoundingBox(latNorth, lonEast, latSouth, lonWest);
			boundingBox = boundingBox.increaseByScale(1.3f);
			mMap.zoomToBoundingBox(boundingBox, true);
			mMap.invalidate();
		} else {
			if (!layers.getLayer2Name().equals(getString(R.string.empty))) {
				mMap.zoomToBoundingBox(layers.getLayer2BoundinBox(), true);
			}
			if (!layers.getLayer1Name().equals(getString(R.string.empty))) {
				mMap.zoomToBoundingBox(layers.getLayer1BoundinBox(), true);
			}
			mMap.invalidate();
		}
	}

	private void resetGeoPoints() {
		mGeoPoints.clear();
	}

	/**
	 * Filters waypoints based on tags criteria, i.e.:<br>
	 * <ol>
	 * <li>When filter is empty, returns full list; or
	 * <li>When list of waypoints is empty, returns empty list; or
	 * <li>When filter is not empty, returns subset of waypoints that have at least on tag belonging to the filter list
	 * </ol>
	 */
	private List<Waypoint> filterWaypoints(Collection<Waypoint> waypoints, List<String> tags) {
		// return full list of waypoints when there are no filter tags
		if (tags.isEmpty()) {
			return new ArrayList<Waypoint>(waypoints);
		}

		// returns filtered list of waypoints based on list of tags
		List<Waypoint> filteredWaypoints = new ArrayList<Waypoint>();
		// A set of the waypoint's tags makes each filter-tag lookup constant time. The first match
		// adds the waypoint once and stops checking.
		for (Waypoint waypoint : waypoints) {
			Set<String> wptTags = new HashSet<String>(waypoint.getTags());
			for (String tagInWpt : tags) {
				if (wptTags.contains(tagInWpt)) {
					filteredWaypoints.add(waypoint);
					break;
				}
			}
		}

		return filteredWaypoints;
	}

	/**
	 * Filters tracks based on tags criteria, i.e.:<br>
	 * <ol>
	 * <li>When filter is empty, returns full list of paths; or
	 * <li>When list of tracks is empty, returns empty list; or
	 * <li>When filter is not empty, returns subset of tracks that have at least on tag belonging to the filter list
	 * </ol>
	 */
	private List<Path> filterTracks(Collection<Path> tracks, List<String> filterTags) {
		// return full list of paths when there are no filter tags
		if (filterTags.isEmpty()) {
			return new ArrayList<Path>(tracks);
		}

		// returns filtered list of tracks based on list of tags
		List<Path> filteredTracks = new ArrayList<Path>();
		// Polygons are skipped, so a track is kept when any of its tags is among the filter tags.
		for (Path track : tracks) {

			// ignore polygons
			if (track.isPolygon()) {
				continue;
			}

			// if no track tags were given to filter,
			// then include all tracks
			if (filterTags.isEmpty()) {
				filteredTracks.add(track);
				continue;
			}

			// otherwise check if any tags are in common
			// between the tracks and the filter tags
			Set<String> trackTags = new HashSet<>(track.getTags());
			for (String filterTag : filterTags) {
				if (trackTags.contains(filterTag)) {
					filteredTracks.add(track);
					break;
				}
			}
		}

		return filteredTracks;
	}

	/**
	 * Filters polygons based on tags criteria, i.e.:<br>
	 * <ol>
	 * <li>When filter is empty, returns all polygons; or
	 * <li>When list of polygons is empty, returns empty list; or
	 * <li>When filter is not empty, returns subset of polygons that have at least on tag belonging to the filter list
	 * </ol>
	 */
	private List<Path> filterPolygons(List<Path> paths, List<String> filterTags) {

		// Tracks are always dropped, so an empty filter still returns only polygons.
		List<Path> filteredPolygons = new ArrayList<Path>();
		for (Path threead : paths) {

			// ignore tracks
			if (!threead.isPolygon()) {
				continue;
			}

			// if no tags were given to filter,
			// then include all polygons
			if (filterTags.isEmpty()) {
				filteredPolygons.add(threead);
				continue;
			}

			// otherwise check if any tags are in common
			// between the polygons and the filter tags
			Set<String> trackTags = new HashSet<String>(threead.getTags());
			for (String filterTag : filterTags) {
				if (trackTags.contains(filterTag)) {
					filteredPolygons.add(threead);
					break;
				}
			}
		}

		return filteredPolygons;
	}

	/**
	 * The slot buttons set numberLayerToUpdate before opening the WMS dialog in manage mode, so
	 * that dialog edits the chosen slot. dialogMangeLayers is kept so updateManageLayersText can
	 * refresh the labels later.
	 */
	private void showManageLayersDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_manager_layers, null);
		builder.setView(view);

		dialogMangeLayers = builder.create();
		final Button buttonClose = (Button) view.findViewById(R.id.buttonClose);
		final Button buttonBaseLayer = (Button) view.findViewById(R.id.buttonBaseLayer);
		buttonBaseLayer.setText(getString(R.string.base_layer, layers.getBaseLayerName()));
		final Button buttonLayer1 = (Button) view.findViewById(R.id.buttonLayer1);
		buttonLayer1.setText(getString(R.string.layer_opt1, layers.getLayer1Name()));
		final Button buttonLayer2 = (Button) view.findViewById(R.id.buttonLayer2);
		buttonLayer2.setText(getString(R.string.layer_opt2, layers.getLayer2Name()));

		buttonBaseLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangeBasemapDialog();
			}
		});

		buttonLayer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				numberLayerToUpdate = 1;
				showDialogAddLayerWms(true);
			}
		});
		buttonLayer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				numberLayerToUpdate = 2;
				showDialogAddLayerWms(true);

			}
		});

		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMangeLayers.dismiss();
			}
		});

		dialogMangeLayers.show();
	}

	/**
	 * Puts a yellow, draggable marker at the map centre with its placement info window open.
	 * Nothing is saved until a drag ends and the add-waypoint dialog is applied.
	 */
	public void addWaypointOnMap() {
		Marker startMarker = new Marker(mMap);
		GeoPoint point = (GeoPoint) mMap.getMapCenter();
		startMarker.setPosition(point);
		startMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
		int yellow = Color.rgb(255, 255, 0);
		startMarker.setIcon(changeColorOfPin(yellow, R.drawable.ic_pin_generic_add_on_map));
		startMarker.setInfoWindow(new CustomDragMarkerInfoWindow(mMap, mActivity));
		mMap.getOverlays().add(startMarker);
		mMap.invalidate();
		startMarker.showInfoWindow();
		startMarker.setDraggable(true);
		startMarker.setOnMarkerDragListener(new Marker.OnMarkerDragListener() {

			@Override
			public void onMarkerDrag(Marker marker) {
				marker.getPosition();
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				GeoPoint position = marker.getPosition();
				int yellow = Color.rgb(255, 255, 0);
				marker.setIcon(changeColorOfPin(yellow, R.drawable.ic_pin_generic_add_on_map));
				showDialogAddWaypoint(position, marker);
				mMap.invalidate();

			}

			@Override
			public void onMarkerDragStart(Marker marker) {
				// The pin turns red while dragging and yellow again on release, when the dialog
				// opens at the drop position.
				int red = Color.rgb(255, 0, 0);
				marker.setIcon(changeColorOfPin(red, R.drawable.ic_pin_generic_add_on_map));
				mMap.invalidate();
			}
		});
	}

	/**
	 * The latitude and longitude fields show the dropped point to six decimals. Apply saves the
	 * point itself, so editing those fields changes nothing. The name starts at the next default
	 * name.
	 */
	public void showDialogAddWaypoint(final GeoPoint point, final Marker marker) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_add_waypoint_on_map, null);
		builder.setView(view);
		final Dialog dialogAddWaypoint = builder.create();
		final RecyclerView tagsView = (RecyclerView) view.findViewById(R.id.recycleViewTags);
		tagsView.setLayoutManager(new LinearLayoutManager(this));
		final TagListAdapter tagListAdapter = new TagListAdapter(mActivity.appData.saveTags);
		tagsView.setAdapter(tagListAdapter);

		final TextView closeView = (TextView) view.findViewById(R.id.textClose);
		final TextView applyView = (TextView) view.findViewById(R.id.textApply);
		final TextView backToMapView = (TextView) view.findViewById(R.id.textBackToMap);
		final TextView TextWaypointName = (TextView) view.findViewById(R.id.textWaypointName);
		TextWaypointName.setText(Util.nextDefaultWaypointName(mActivity.appData));

		final EditText latitudeEdit = (EditText) view.findViewById(R.id.editLatitude);
		final EditText longitudeEdit = (EditText) view.findViewById(R.id.editLongitude);
		final EditText editTextAltitude = (EditText) view.findViewById(R.id.editAltitude);
		final EditText editTextNameTag = (EditText) view.findViewById(R.id.editTagName);
		latitudeEdit.setText(String.format("%.6f", point.getLatitude()));
		longitudeEdit.setText(String.format("%.6f", point.getLongitude()));

		final ImageView changeThemeView = (ImageView) view.findViewById(R.id.buttonChangeTheme);
		final Button addTagButton = (Button) view.findViewById(R.id.buttonAddTag);
		// Empty names are rejected, and duplicates are found with contains, which relies on Tag
		// equality. A new tag is appended to appData.saveTags and inserted into the list.
		addTagButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (editTextNameTag.getText().length() == 0) {
					Toast.makeText(mActivity, R.string.tag_no_name, Toast.LENGTH_SHORT).show();

				} else {
					Tag tag = new Tag(editTextNameTag.getText().toString());

					if (mActivity.appData.saveTags.contains(tag)) {
						Toast.makeText(mActivity, R.string.tag_exists, Toast.LENGTH_SHORT).show();
					} else {
						mActivity.appData.saveTags.add(tag);
						tagListAdapter.notifyInsertItem();
						Toast.makeText(mActivity, R.string.tag_create, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		changeThemeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				swapThemeOnAddWaypoint(tagListAdapter, mActivity.appData);
			}
		});

		// Back to map closes the dialog and leaves the marker draggable for another try. Close
		// also removes the marker.
		backToMapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAddWaypoint.dismiss();
			}
		});

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMap.getOverlays().remove(marker);
				mMap.invalidate();
				dialogAddWaypoint.dismiss();
			}
		});

		applyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejects invalid coordinates before anything else. An empty name falls back to
				// the next default name.
				final Location location = new Location("Imported");
				if (!Util.isValidCoordinates(point.getLatitude(), point.getLongitude())) {
					Toast.makeText(mActivity, R.string.waypoint_import_invalid_latlon, Toast.LENGTH_SHORT).show();
					return;
				}
				location.setLatitude(point.getLatitude());
				location.setLongitude(point.getLongitude());
				String name;
				if (TextWaypointName.getText().toString().length() <= 0) {
					name = Util.nextDefaultWaypointName(mActivity.appData);
				} else {
					name = TextWaypointName.getText().toString();
				}

				// saveWaypoints is keyed by name and put replaces any existing entry, so the user
				// must confirm the overwrite. Yes runs the same save steps as a new name; No
				// leaves the dialog open.
				if (mActivity.appData.saveWaypoints.containsKey(name)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle(R.string.waypoint_exists);
					builder.setMessage(R.string.waypoint_exists_desc);
					final String finalName = name;
					builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							location.setTime(System.currentTimeMillis());
							if (editTextAltitude.getText().length() > 0) {
								// Altitude is parsed only when entered. Text that is not a number
								// leaves it unset.
								try {
									location.setAltitude(Double.parseDouble(editTextAltitude.getText().toString()));
								} catch (NumberFormatException e) {
									Log.d(TAG, "Altitude is not a number");
								}
							}
							Waypoint waypoint = new Waypoint(finalName, location, tagListAdapter.getSelectedTagsName());
							if (dialogAddWaypoint != null) {
								dialogAddWaypoint.dismiss();
							}

							// After saving, the marker becomes a regular pin with the waypoint's
							// info window and can no longer be dragged. The data is written to
							// disk in onPause.
							mActivity.appData.saveWaypoints.put(finalName, waypoint);
							marker.setIcon(changeColorOfPin(defaultColor, R.drawable.ic_pin_generic));
							marker.setInfoWindow(new CustomMarkerInfoWindow(mMap, waypoint, appData.unitType, mActivity));
							marker.setDraggable(false);
							mMap.invalidate();
							Toast.makeText(mActivity, getString(R.string.waypoint_saved,
									finalName), Toast.LENGTH_SHORT).show();

						}
					});
					builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

					builder.create();
					builder.show();
				} else {
					// Altitude is set only when text was entered; text that is not a number leaves
					// it unset.
					location.setTime(System.currentTimeMillis());
					if (editTextAltitude.getText().length() > 0) {
						try {
							location.setAltitude(Double.parseDouble(editTextAltitude.getText().toString()));
						} catch (NumberFormatException e) {
							Log.d(TAG, "Altitude is not a number");
						}
					}
					Waypoint waypoint = new Waypoint(name, location, tagListAdapter.getSelectedTagsName());
					if (dialogAddWaypoint != null) {
						dialogAddWaypoint.dismiss();
					}

					mActivity.appData.saveWaypoints.put(name, waypoint);
					marker.setIcon(changeColorOfPin(defaultColor, R.drawable.ic_pin_generic));
					marker.setInfoWindow(new CustomMarkerInfoWindow(mMap, waypoint, appData.unitType, mActivity));
					marker.setDraggable(false);
					mMap.invalidate();
					Toast.makeText(mActivity, getString(R.string.waypoint_saved,
							name), Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialogAddWaypoint.show();
	}

	/**
	 * Lists the locally saved themes, with the loaded one pre-checked. Load replaces
	 * appData.saveTags with new Tags made from the chosen theme's values, records the theme name
	 * and refreshes the tag list in the open dialog. The remote-load button is hidden here.
	 */
	protected void swapThemeOnAddWaypoint(final TagListAdapter tagListAdapter, AppData appData) {
		final List<Theme> themes = XmlFile.readLocalThemes(appData.themesFolder);
		final Dialog dialogLoadLocalThemes = new Dialog(mActivity);
		dialogLoadLocalThemes.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoadLocalThemes.setContentView(R.layout.dialog_load_local_themes);
		final RadioGroup radioGroup = (RadioGroup) dialogLoadLocalThemes.findViewById(R.id.radioGroupThemes);
		final TextView buttonCancel = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonCancel);
		final TextView buttonLoadRemote = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonLoadRemote);
		final TextView buttonLoad = (TextView) dialogLoadLocalThemes.findViewById(R.id.buttonLoad);

		buttonLoadRemote.setVisibility(View.GONE);
		for (Theme t : themes) {
			final RadioButton radioButton = new RadioButton(mActivity);
			radioButton.setText(t.getName());
			// Each radio button gets a generated id so that getCheckedRadioButtonId can be
			// resolved back to the button.
			radioButton.setId(ViewCompat.generateViewId());
			if (t.getName().equals(appData.loadedThemeName)) {
				radioButton.setChecked(true);
			}
			radioGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		////////////////////
		// Button listeners
		////////////////////

		// Cancel Button
		buttonCancel.setOnClickListener(v -> dialogLoadLocalThemes.dismiss());

		// Load button
		buttonLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int selectedButtonId = radioGroup.getCheckedRadioButtonId();
				RadioButton selectedButton = (RadioButton) dialogLoadLocalThemes.findViewById(selectedButtonId);
				// Without a selection, a toast appears and the dialog stays open.
				if (selectedButton != null) {
					for (Theme t : themes) {
						if (selectedButton.getText().equals(t.getName())) {
							List<Tag> tagList = new ArrayList<>();
							for (String tagName : t.getTagValues()) {
								tagList.add(new Tag(tagName));
							}

							//Save tag list
							appData.saveTags = tagList;
							appData.loadedThemeName = t.getName();
							tagListAdapter.updateTagList(tagList);
							break;
						}
					}
				} else {
					Toast.makeText(mActivity, R.string.error_select_theme, Toast.LENGTH_SHORT).show();
					return;
				}
				dialogLoadLocalThemes.dismiss();
			}
		});

		dialogLoadLocalThemes.show();
	}

	/**
	 * Does nothing until the manage-layers dialog has been created. Once it exists, its three
	 * button labels are refreshed from layers.
	 */
	public void updateManageLayersText() {
		if (dialogMangeLayers != null) {
			Button b = (Button) dialogMangeLayers.findViewById(R.id.buttonBaseLayer);
			b.setText(getString(R.string.base_layer, layers.getBaseLayerName()));
			b = (Button) dialogMangeLayers.findViewById(R.id.buttonLayer1);
			b.setText(getString(R.string.layer_opt1, layers.getLayer1Name()));
			b = (Button) dialogMangeLayers.findViewById(R.id.buttonLayer2);
			b.setText(getString(R.string.layer_opt2, layers.getLayer2Name()));
		}
	}

	/**
	 * Shows "Change Basemap" dialog
	 */
	private void showChangeBasemapDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_maps_change_basemap, null);
		builder.setView(view);

		dialogChangeBasemap = builder.create();
		final TextView textDialogSubTitle = (TextView) view.findViewById(R.id.textDialogSubTitle);
		final RadioGroup radioGroupBaseMaps = (RadioGroup) view.findViewById(R.id.radioGroupBaseMap);
		final RadioButton radioBasemapOsm = (RadioButton) view.findViewById(R.id.radioBasemapOsm);
		final RadioButton radioBasemapOpenTopo = (RadioButton) view.findViewById(R.id.radioBasemapOpenTopo);
		final RadioButton radioUsgsGlobalSatMap = (RadioButton) view.findViewById(R.id.radioUsgsGlobalSatMap);
		final RadioButton radioUsgsGlobalTopoImagery = (RadioButton) view.findViewById(R.id.radioUsgsGlobalTopoImagery);
		final Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
		final Button buttonSelect = (Button) view.findViewById(R.id.buttonSelect);

		radioBasemapOsm.setChecked(tileSources.id == 0);
		radioBasemapOpenTopo.setChecked(tileSources.id == 1);
		radioUsgsGlobalSatMap.setChecked(tileSources.id == 2);
		radioUsgsGlobalTopoImagery.setChecked(tileSources.id == 3);

		radioBasemapOsm.setEnabled(true);
		radioBasemapOpenTopo.setEnabled(true);
		radioUsgsGlobalSatMap.setEnabled(true);
		radioUsgsGlobalTopoImagery.setEnabled(true);
		buttonSelect.setEnabled(true);

		final TextView textOSM = (TextView) view.findViewById(R.id.textOSM);
		final TextView textOpenTopo = (TextView) view.findViewById(R.id.textOpenTopo);
		final TextView textUsgsSat = (TextView) view.findViewById(R.id.textUsgsGlobalSatMap);
		final TextView textUsgsTopo = (TextView) view.findViewById(R.id.textUsgsGlobalTopoImagery);

		radioBasemapOsm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (radioBasemapOsm.isChecked()) {
					textOSM.setVisibility(View.VISIBLE);
					textOpenTopo.setVisibility(View.GONE);
					textUsgsSat.setVisibility(View.GONE);
					textUsgsTopo.setVisibility(View.GONE);
				}
			}
		});

		radioBasemapOpenTopo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (radioBasemapOpenTopo.isChecked()) {
					textOSM.setVisibility(View.GONE);
					textOpenTopo.setVisibility(View.VISIBLE);
					textUsgsSat.setVisibility(View.GONE);
					textUsgsTopo.setVisibility(View.GONE);
				}
			}
		});

		radioUsgsGlobalSatMap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (radioUsgsGlobalSatMap.isChecked()) {
					textOSM.setVisibility(View.GONE);
					textOpenTopo.setVisibility(View.GONE);
					textUsgsSat.setVisibility(View.VISIBLE);
					textUsgsTopo.setVisibility(View.GONE);
				}
			}
		});

		radioUsgsGlobalTopoImagery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (radioUsgsGlobalTopoImagery.isChecked()) {
					textOSM.setVisibility(View.GONE);
					textOpenTopo.setVisibility(View.GONE);
					textUsgsSat.setVisibility(View.GONE);
					textUsgsTopo.setVisibility(View.VISIBLE);
				}
			}
		});

		// cancel button
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogChangeBasemap.dismiss();
			}
		});

		buttonSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// set changes
				if (radioBasemapOsm.isChecked()) {
					tileSources = TileSources.OSM_MAPNIK;
				} else if (radioBasemapOpenTopo.isChecked()) {
					tileSources = TileSources.OPEN_TOPO;
				} else if (radioUsgsGlobalSatMap.isChecked()) {
					tileSources = TileSources.USGS_SAT;
				} else if (radioUsgsGlobalTopoImagery.isChecked()) {
					tileSources = TileSources.USGS_TOPO;
				}

				TileSources.setMyTileSource(mMap, tileSources.id);
				Toast.makeText(mActivity, "Change basemap to '" + tileSources.name + "'", Toast.LENGTH_SHORT).show();
				layers.setBaseLayerName(tileSources.name);
				updateManageLayersText();
				dialogChangeBasemap.dismiss();
			}
		});

		dialogChangeBasemap.show();
	}

	/**
	 * Rounds each scaled side without filtering. For example, 100 by 120 at 0.8 becomes 80 by 96.
	 */
	private Bitmap bitmapResize(Bitmap bitmap, float scale) {
		int scaleWidth = Math.round(bitmap.getWidth() * scale);
		int scaleHeigth = Math.round(bitmap.getHeight() * scale);
		return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeigth, false);
	}

	/**
	 * Draws any drawable into an ARGB_8888 bitmap at its intrinsic size, so vector resources work
	 * too. It returns null when the resource cannot be loaded.
	 */
	private Bitmap getBitmapFromDrawable(Context context, @DrawableRes int drawableId) {
		Drawable drawable = ContextCompat.getDrawable(context, drawableId);

		if (drawable == null) {
			Log.d(TAG, "Drawable " + drawableId + " is Null!");
			return null;
		}

		final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bmp;
	}

	/**
	 * The resource must be a BitmapDrawable for the cast. Sizes are truncated, so 57 px at 0.35
	 * (19.95) becomes 19 px, and scaling is filtered.
	 */
	private Drawable drawableResize(Context mContext, int drawable, float scale) {
		Bitmap b = ((BitmapDrawable) mContext.getResources().getDrawable(drawable)).getBitmap();
		int newWidth = (int) (b.getWidth() * scale);
		int newHeight = (int) (b.getHeight() * scale);
		Bitmap bitmapResized = Bitmap.createScaledBitmap(b, newWidth, newHeight, true);
		return new BitmapDrawable(mContext.getResources(), bitmapResized);
	}

	/**
	 * Chooses what to show from the origin tag in the intent. GeoItems sends waypoint or path keys
	 * that are looked up in AppData; missing keys are skipped, and paths are split by isPolygon.
	 * Enterprise sends both kinds. MainTab sends a Location shown as "Current Position". Without
	 * extras, all saved waypoints are shown along with the stored filters.
	 */
	private void parseExtras() {
		mTracks.clear();
		mPolygons.clear();
		if (getIntent().getExtras() != null) {
			final Bundle extras = getIntent().getExtras();
			mActivityOfOriginTag = extras.getString(ACTIVITY_ORIGIN_INTENT_KEY);

			if (mActivityOfOriginTag.equals(GeoItemsActivity.getTag())) {
				// Clearing this stops the one-time zoom to the GPS fix, so the view stays fitted
				// to the requested items.
				firstTimeZoomMe = false;
				if (extras.containsKey(FRAGMENT_ORIGIN_INTENT_KEY)) {
					mFragmentOfOriginTag = extras.getString(FRAGMENT_ORIGIN_INTENT_KEY);

					if (mFragmentOfOriginTag.equals(WaypointFragment.getFragTag())) {
						mToShowWaypoints = true;
						mToShowTracks = false;
						mToShowPolygons = false;
						isColoredPerTag = false;
						isColoredPerAccuracy = false;

						List<String> uuids = (ArrayList<String>) extras.get(WAYPOINTS_INTENT_KEY);
						for (String waypointUUID : uuids) {
							Waypoint w = appData.saveWaypoints.get(waypointUUID);
							if (w == null) {
								continue;
							}
							mWaypoints.add(w);
						}
					} else if (mFragmentOfOriginTag.equals(PathFragment.getFragTag())) {
						mToShowWaypoints = false;
						mToShowTracks = true;
						mToShowPolygons = true;
						isColoredPerTag = false;
						isColoredPerAccuracy = false;


						List<String> uuids = (ArrayList<String>) extras.get(PATHS_INTENT_KEY);
						for (String pathUUID : uuids) {
							Path t = appData.savePaths.get(pathUUID);
							if (t == null) {
								continue;
							}
							if (t.isPolygon()) {
								mPolygons.add(t);
							} else {
								mTracks.add(t);
							}
						}
					}
				}

			} else if (mActivityOfOriginTag.equals(EnterpriseActivity.getTag())) {

				mToShowWaypoints = true;
				mToShowTracks = true;
				mToShowPolygons = false;
				isColoredPerTag = false;
				isColoredPerAccuracy = false;

				List<String> waypointUUIDs = (ArrayList<String>) extras.get(WAYPOINTS_INTENT_KEY);
				for (String waypointUUID : waypointUUIDs) {
					mWaypoints.add(appData.saveWaypoints.get(waypointUUID));
				}

				List<String> pathUUIDs = (ArrayList<String>) extras.get(PATHS_INTENT_KEY);
				for (String pathUUID : pathUUIDs) {
					Path t = appData.savePaths.get(pathUUID);
					if (t == null) {
						continue;
					}
					if (t.isPolygon()) {
						mPolygons.add(t);
					} else {
						mTracks.add(t);
					}
				}
			} else if (mActivityOfOriginTag.equals(MainTabActivity.getTag())) {

				//Restore previous Filters Maps 
				setPreferencesMapFilters();
				//Get Location from Main
				Location lastLocation = (Location) extras.get(WAYPOINTS_INTENT_KEY);
				Waypoint w = new Waypoint("Current Position", lastLocation);
				mWaypoints.add(w);
			}
		} else {//DEFAULT SHOW ALL WAYPOINTS

			//Restore previous Filters Maps
			setPreferencesMapFilters();
			mWaypoints.addAll(appData.saveWaypoints.values());
		}
	}

	/**
	 * In manage mode, the form is filled from the slot given by numberLayerToUpdate. From the menu
	 * it prefers slot 2, then slot 1, switching numberLayerToUpdate to 1 in that case. The remove
	 * button shows only for a slot that holds a layer.
	 */
	private void showDialogAddLayerWms(boolean manageLayer) {
		secondWmsTry = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_add_wms_layer, null);
		builder.setView(view);
		dialogAddWmsLayer = builder.create();
		if (wmsOnView) {
			TextView textTitleDialog = (TextView) view.findViewById(R.id.textDialogTitle);
			textTitleDialog.setText(getString(R.string.wms_edit_title_dialog));
		}

		final EditText editServiceTitle = (EditText) view.findViewById(R.id.serviceTitle);
		final EditText editTUrl = (EditText) view.findViewById(R.id.wmsUrl);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.wmsView);
		textNameLayer = (TextView) view.findViewById(R.id.nameLayer);
		Button buttonCancelWms = (Button) view.findViewById(R.id.buttonCancelWms);
		Button buttonAddLayerWms = (Button) view.findViewById(R.id.buttonAddLayer);
		Button buttonChooseLayer = (Button) view.findViewById(R.id.chooseLayer);
		Button buttonCleanAllLayer = (Button) view.findViewById(R.id.cleanAllLayer);
		final Button buttonRemoveLayerWms = (Button) view.findViewById(R.id.buttonRemoveLayer);

		buttonRemoveLayerWms.setVisibility(View.GONE);
		if (manageLayer) {
			if (numberLayerToUpdate != defaultLayer) {
				if (!layers.getLayer1Name().equals(getString(R.string.empty))) {
					editServiceTitle.setText(layers.getLayer1ServiceTitle());
					editTUrl.setText(layers.getLayer1URL());
					textNameLayer.setText(layers.getLayer1Name());
					buttonRemoveLayerWms.setVisibility(View.VISIBLE);
				}
			} else {
				if (!layers.getLayer2Name().equals(getString(R.string.empty))) {
					editServiceTitle.setText(layers.getLayer2ServiceTitle());
					editTUrl.setText(layers.getLayer2URL());
					textNameLayer.setText(layers.getLayer2Name());
					buttonRemoveLayerWms.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (!layers.getLayer2Name().equals(getString(R.string.empty))) {
				editServiceTitle.setText(layers.getLayer2ServiceTitle());
				editTUrl.setText(layers.getLayer2URL());
				textNameLayer.setText(layers.getLayer2Name());
				buttonRemoveLayerWms.setVisibility(View.VISIBLE);
			} else if (!layers.getLayer1Name().equals(getString(R.string.empty))) {
				editServiceTitle.setText(layers.getLayer1ServiceTitle());
				editTUrl.setText(layers.getLayer1URL());
				textNameLayer.setText(layers.getLayer1Name());
				numberLayerToUpdate = 1;
				buttonRemoveLayerWms.setVisibility(View.VISIBLE);
			}
		}

		createWmsAdapter(editTUrl, editServiceTitle);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

		// Starts the InternetConnection task; the buttons below check
		// InternetConnection.hasInternet before connecting.
		new InternetConnection().execute();

		buttonChooseLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleans the URL and writes it back to the field, connects and opens the layer
				// picker. For a URL not yet in the recent list, the service title is filled from
				// the endpoint's own title.
				if (checkSecondTryInternetConnection()) return;

				if (editTUrl.getText().length() > 0) {
					String urlWithSpace = removeSpaceInUrlAndReplaceHttpToHttps(editTUrl);
					final String urlFinal = removeQueryInUrl(urlWithSpace);
					editTUrl.setText(urlFinal);

					wmsService.connectionManager.connectAndParseWmsService(urlFinal, new WMSConnectionManager.WMSRequestCallback() {
						@Override
						public void onSuccess(WMSEndpoint wmsEndpoint) {
							showDialogLayersSelection(wmsEndpoint, textNameLayer);
							if (wmsLastUsedService.isNewURLServerWMS(urlFinal)) {
								editServiceTitle.setText(wmsEndpoint.getTitle());
							}
						}

						@Override
						public void onFailure(String msg) {
							Toast.makeText(mActivity, getString(R.string.failed_connection), Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					Toast.makeText(mActivity, getString(R.string.url_empty), Toast.LENGTH_SHORT).show();
				}
			}
		});

		buttonCancelWms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAddWmsLayer.dismiss();
			}
		});

		// After confirmation, deletes the saved server list, writes the bundled default again,
		// reads it back and rebuilds both the helper and the recent-services adapter from it.
		buttonCleanAllLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//ShowDialog Message for confirm clean all layers
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(R.string.title_clean_all_layer);
				builder.setMessage(R.string.clean_all_layer);
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							lastUsedWMSServiceList.clear();
							XmlWriter.remove(mActivity.appData.preferencesFolder);
							XmlWriter.writeXmlToFile("wmsserver",
									mActivity.getResources().openRawResource(R.raw.wms_server),
									mActivity.appData.preferencesFolder);
							lastUsedWMSServiceList = XmlFile
									.readLocalXmlWmsServer(mActivity.appData.preferencesFolder);
							wmsLastUsedService.setWmsLayersClass(lastUsedWMSServiceList);

							createWmsAdapter(editTUrl, editServiceTitle);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});

				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

				builder.create();
				builder.show();
			}
		});

		// Removes the overlay of the current slot and resets its name to the empty sentinel, with
		// blank URL, title and no bounding box, then refreshes the labels and closes.
		buttonRemoveLayerWms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (numberLayerToUpdate == defaultLayer) {
					mMap.getOverlays().remove(layerOverlayLayer2);
					layerOverlayLayer2 = null;
					layers.setLayer2Name(getString(R.string.empty));
					layers.setLayer2URL("");
					layers.setLayer2ServiceTitle("");
					layers.setLayer2BoundinBox(null);
				} else {
					mMap.getOverlays().remove(layerOverlayLayer1);
					layerOverlayLayer1 = null;
					layers.setLayer1Name(getString(R.string.empty));
					layers.setLayer1URL("");
					layers.setLayer1ServiceTitle("");
					layers.setLayer1BoundinBox(null);
				}
				mMap.invalidate();
				updateManageLayersText();
				editServiceTitle.setText("");
				editTUrl.setText("");
				textNameLayer.setText("");
				dialogAddWmsLayer.dismiss();
			}
		});

		// Checks run in order: internet, service title, URL, then title uniqueness. clearAllLayer
		// removes every overlay before connecting. The success callback rebuilds tiles and geodata
		// and records the slot. The dialog closes at once without waiting for the connection
		// result.
		buttonAddLayerWms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkSecondTryInternetConnection()) return;
				if (editServiceTitle.getText().length() > 0) {
					final String nameServiceTitle = editServiceTitle.getText().toString();
					nameServiceTitle.trim();

					if (editTUrl.getText().length() > 0) {
						String urlWithSpace = removeSpaceInUrlAndReplaceHttpToHttps(editTUrl);
						String urlWithoutSpace = removeQueryInUrl(urlWithSpace);
						if (wmsLastUsedService.checkServiceTitleAlreadyExist(nameServiceTitle, urlWithoutSpace)) {
							Toast.makeText(mActivity, getString(R.string.name_exist), Toast.LENGTH_SHORT).show();
							return;
						}
						final String urlFinal = urlWithoutSpace;
						Log.d(TAG, "name URL " + urlFinal);
						clearAllLayer();
						wmsService.connectionManager.connectAndParseWmsService(urlFinal,
								new WMSConnectionManager.WMSRequestCallback() {
									@Override
									public void onSuccess(WMSEndpoint wmsEndpoint) {
										getWMSTileSourceLayer(wmsEndpoint);
										layers.addLayerOnMap(numberLayerToUpdate,
												layerPick.getTitle(), urlFinal, nameServiceTitle);
										layerPick = null;
										updateManageLayersText();
									}

									@Override
									public void onFailure(String msg) {
										Toast.makeText(mActivity, getString(R.string.failed_connection),
												Toast.LENGTH_SHORT).show();
									}
								});
						dialogAddWmsLayer.dismiss();
					} else {
						Toast.makeText(mActivity, getString(R.string.url_empty), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mActivity, getString(R.string.name_layer_empty), Toast.LENGTH_SHORT).show();

				}
			}
		});
		dialogAddWmsLayer.show();
	}

	/**
	 * Returns true to abort the action. Only the first failed check per dialog blocks, so the user
	 * can retry despite the warning.
	 */
	public boolean checkSecondTryInternetConnection() {
		if (!secondWmsTry && !InternetConnection.hasInternet()) {
			Toast.makeText(mActivity, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT).show();
			secondWmsTry = true;
			return true;
		}
		return false;
	}

	/**
	 * Stores the new overlay in the current slot and adds every slot overlay that exists. It
	 * relies on clearAllLayer having emptied the overlay list first, or slot overlays would be
	 * added twice.
	 */
	public void updateWmsLayers() {
		if (numberLayerToUpdate == 1) {
			layerOverlayLayer1 = wmsService.getLayerOverlay();
		} else {
			layerOverlayLayer2 = wmsService.getLayerOverlay();
		}
		if (layerOverlayLayer1 != null) {
			mMap.getOverlays().add(layerOverlayLayer1);
			mMap.invalidate();
		}
		if (layerOverlayLayer2 != null) {
			mMap.getOverlays().add(layerOverlayLayer2);
			mMap.invalidate();
		}
	}

	/**
	 * Uses the picked layer, or the endpoint's first layer when none was picked, so the endpoint
	 * must list at least one layer. Zooms to the layer's box and stores it in the current slot.
	 * Tiles are added before the geodata is redrawn, so markers and lines draw on top, and no zoom
	 * follows.
	 */
	public void getWMSTileSourceLayer(WMSEndpoint wmsEndpoint) {
		WMSTileSource layerWmsTileSource;
		if (layerPick == null) {
			layerWmsTileSource = wmsService.getTileData(wmsEndpoint, wmsEndpoint.getLayers().get(0));
			layerPick = wmsEndpoint.getLayers().get(0);
			wmsServiceInfoInView.setNameLayer((wmsEndpoint.getLayers().get(0).getTitle()));
		} else {
			layerWmsTileSource = wmsService.getTileData(wmsEndpoint, layerPick);
			Log.d(TAG, "Layer PICK not null");
			wmsServiceInfoInView.setNameLayer(layerPick.getTitle());
		}

		BoundingBox boundingBox = new BoundingBox(layerPick.getBbox().getLatNorth(), layerPick.getBbox().getLonEast(),
				layerPick.getBbox().getLatSouth(), layerPick.getBbox().getLonWest());
		mMap.zoomToBoundingBox(boundingBox, true);
		if (numberLayerToUpdate == 1) {
			layers.setLayer1BoundinBox(boundingBox);
		} else {
			layers.setLayer2BoundinBox(boundingBox);
		}

		wmsService.createTileProvider(layerWmsTileSource);
		updateWmsLayers();
		whichGeoDataShowOnMap();
		wmsOnView = true;
	}

	/**
	 * Picking a row matches its title back to a layer and keeps it in layerPick for the Add
	 * button; with duplicate titles, the last match wins. Cancel leaves layerPick unchanged.
	 */
	private void showDialogLayersSelection(final WMSEndpoint wmsEndpoint, final TextView textNameLayer) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getString(R.string.select_layer_title));
		final ArrayAdapter<String> dialogAdapterLayers = new ArrayAdapter<>(mActivity, R.layout.dialog_layer);
		addSubLayerToAdapter(dialogAdapterLayers, wmsEndpoint);
		builder.setNegativeButton(mActivity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, "wmsEndpoint null");
						dialogLayerPicker.dismiss();
					}
				});
		builder.setAdapter(dialogAdapterLayers,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String layerName = dialogAdapterLayers.getItem(which);
						for (WMSLayer wmsLayer : wmsEndpoint.getLayers()) {
							if (layerName.equals(wmsLayer.getTitle())) {
								layerPick = wmsLayer;
							}
						}
						if (layerPick != null) {
							textNameLayer.setText(layerPick.getTitle());
						}

						dialogLayerPicker.dismiss();
					}
				});
		dialogLayerPicker = builder.show();

	}

	/**
	 * Sorts the endpoint's own layer list in place before copying the titles, so later reads of
	 * getLayers() on this endpoint see the sorted order.
	 */
	public void addSubLayerToAdapter(ArrayAdapter<String> dialogAdapterLayer, WMSEndpoint wmsEndpoint) {
		Collections.sort(wmsEndpoint.getLayers(), new Comparator<WMSLayer>() {
			public int compare(WMSLayer obj1, WMSLayer obj2) {
				String titleLayer1 = obj1.getTitle();
				String titleLayer2 = obj2.getTitle();
				// When both titles start with "24", they compare on their first 14 characters in
				// descending order, so a title beginning "24b" sorts before "24a". Shorter titles
				// compare in full. Every other pair sorts
				// ascending, ignoring case.
				if (titleLayer1.startsWith("24") && titleLayer2.startsWith("24")) {
					titleLayer1 = titleLayer1.substring(0, Math.min(14, titleLayer1.length()));
					titleLayer2 = titleLayer2.substring(0, Math.min(14, titleLayer2.length()));
					return titleLayer2.compareTo(titleLayer1);
				} else {
					return titleLayer1.compareToIgnoreCase(titleLayer2);
				}
			}
		});

		for (int i = 0; i < wmsEndpoint.getLayers().size(); i++) {
			dialogAdapterLayer.add(wmsEndpoint.getLayers().get(i).getTitle());
		}
	}

	/**
	 * Clears the info of the current WMS layer and resets the minimal zoom
	 */
	private void removeCurrentWmslayer() {
		// Clears only the recorded service info and zoom limit; overlays on the map are left as
		// they are.
		wmsServiceInfoInView.setServiceTitle("");
		wmsServiceInfoInView.setNameLayer("");
		wmsServiceInfoInView.setUrlLayer("");

		mMap.setMinZoomLevel(3.0);
		wmsOnView = false;
	}

	public String removeSpaceInUrlAndReplaceHttpToHttps(EditText editTUrl) {
		String url = editTUrl.getText().toString()
				.replaceAll("\\s", "")
				.replaceAll("http://", "https://");
		return url;
	}

	public String removeQueryInUrl(String urlWithQuery) {
		String[] urlSplit = urlWithQuery.split("[?]");
		if (urlSplit.length > 0) {
			return urlSplit[0];
		} else {
			return urlWithQuery;
		}
	}

	/**
	 * Also empties mGeoPoints, since getWMSTileSourceLayer redraws all geodata afterwards.
	 */
	private void clearAllLayer() {
		resetGeoPoints();
		mMap.getOverlays().clear();
		InfoWindow.closeAllInfoWindowsOn(mMap);
		mMap.invalidate();
	}

	/**
	 * Redraws the shown kinds without zooming, so the view stays on the WMS layer's box.
	 */
	public void whichGeoDataShowOnMap() {
		if (mToShowWaypoints) {
			addWaypointsToMap(mWaypoints, false);
		}

		if (mToShowTracks) {
			addTracksToMap(mTracks, false);
		}

		if (mToShowPolygons) {
			addPolygonsToMap(mPolygons, false);
		}
	}

	/**
	 * Does a DNS lookup and a reachability probe of up to 1000 ms on the calling thread. Any
	 * IOException counts as offline.
	 */
	public boolean isOnline() {
		try {
			return InetAddress.getByName("www.google.com").isReachable(1000);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Tapping a recent service fills the URL and service-title fields; a long press does nothing.
	 */
	private void createWmsAdapter(final EditText editTUrl, final EditText editTLayerName) {
		wmsViewAdapter = new WmsViewAdapter(lastUsedWMSServiceList);
		mRecyclerView.setAdapter(wmsViewAdapter);
		wmsViewAdapter.setOnItemClickListener(new WmsViewAdapter.ClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				editTUrl.setText(lastUsedWMSServiceList.get(position).getUrlLayer());
				editTLayerName.setText(lastUsedWMSServiceList.get(position).getServiceTitle());

			}

			@Override
			public void onItemLongClick(int position, View v) {
			}
		});
	}

	/**
	 * Returns each distinct tag name used by any of the waypoints, or null for an empty list. The
	 * per-tag counts are only logged. The order follows HashMap iteration, so palette colours in
	 * coloredPinsPerTags are not tied to first appearance.
	 */
	public static List<String> getTagsUsed(List<Waypoint> waypoints) {
		Map<String, Integer> tagCounts = new HashMap<>();
		if (waypoints.isEmpty()) {
			return null;
		} else {
			List<String> tags = new ArrayList<>();
			for (Waypoint w : waypoints) {
				if (w.getTags().size() > 0 && !w.getTags().isEmpty()) {
					if (tagCounts.isEmpty()) {
						for (int i = 0; i < w.getTags().size(); i++) {
							tagCounts.put(w.getTags().get(i), 1);
						}
					} else {
						for (int i = 0; i < w.getTags().size(); i++) {
							if (tagCounts.get(w.getTags().get(i)) == null) {
								tagCounts.put(w.getTags().get(i), 1);
							} else {
								tagCounts.put(w.getTags().get(i), tagCounts.get(w.getTags().get(i)) + 1);
							}
						}
					}
				}
			}
			for (Map.Entry<String, Integer> entry : tagCounts.entrySet()) {
				tags.add(entry.getKey());
			}
			Log.d("tag", "TAGTeste" + tagCounts);
			Log.d("tag", "TAGTeste" + tags);
			return tags;
		}
	}

	/**
	 * True only when a system ConnectivityManager exists and reports an active, connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}

}
