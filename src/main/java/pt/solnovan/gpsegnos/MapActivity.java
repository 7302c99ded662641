/*
 * Shows saved waypoints, tracks and polygons from AppData on an osmdroid map, with a navigation
 * drawer and a tag filter dialog. On creation, parseExtras reads the launching intent to choose
 * which items and kinds to load, and the map's first-layout callback draws them. The show-all
 * buttons and the filter's Apply action later clear the map and redraw from AppData. Each
 * add*ToMap call appends overlays, pushes coordinates into the shared mGeoPoints list, then zooms
 * to a box around everything gathered since the last resetGeoPoints, so kinds drawn in one pass
 * stay in view together. Back navigation starts the activity named in the intent and finishes this
 * one.
 */
package pt.solnovan.gpsegnos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;

import pt.solnovan.gpsegnos.Data.AppData;
import pt.solnovan.gpsegnos.Data.Path;
import pt.solnovan.gpsegnos.Data.Waypoint;
import pt.solnovan.gpsegnos.Processing.UnitType;

/**
 * Handles drawer row taps itself through OnItemClickListener, registered in onCreate.
 */
public class MapActivity extends Activity implements AdapterView.OnItemClickListener
{
	private static final String TAG = "MapActivity";
	private static final int DEFAULT_ZOOM = 3;
	/**
	 * Initial camera, used only until the first add*ToMap call that draws something replaces it by
	 * zooming to fit.
	 */
	private static final GeoPoint DEFAULT_CENTER = new GeoPoint(2.352405, -29.2581);
	
	/**
	 * Under this key the intent carries an ArrayList of saved-waypoint keys, except from
	 * MainActivity, where it carries a single Location.
	 */
	public static final String WAYPOINTS_INTENT_KEY = "waypoints";
	/**
	 * Carries an ArrayList of keys into AppData.savePaths; parseExtras sorts each resolved path
	 * into tracks or polygons by isPolygon.
	 */
	public static final String PATHS_INTENT_KEY = "paths";
	
	/**
	 * The origin tags decide both what parseExtras loads and where onBackPressed returns.
	 */
	public static final String ACTIVITY_ORIGIN_INTENT_KEY = "activity";
	public static final String FRAGMENT_ORIGIN_INTENT_KEY = "fragment";
	
	/**
	 * Formats in the device's default time zone, for every info window.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Used as scale 1 + 0.3 = 1.3 in the zoom step, and only when more than one item was drawn.
	 */
	private static final float BOUNDING_BOX_PADDING = 0.3f;
	
	private AppData appData;
	/**
	 * Always this activity; gives anonymous listeners and inner classes a direct reference to it.
	 */
	private MapActivity mActivity;
	private MapView mMap;
	private MapController mapController;
	
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	
	private Button btnShowAllWpts;
	private Button btnShowAllTracks;
	private Button btnShowWithFilter;
	
	/**
	 * Record which kinds are on the map: onFirstLayout draws by them, the filter dialog starts its
	 * checkboxes from them, and clearAllGeoData resets them.
	 */
	private boolean mToShowWaypoints;
	private boolean mToShowTracks;
	private boolean mToShowPolygons;
	
	/**
	 * Static, so every instance shares them; each onCreate rebuilds both at 60 percent of the
	 * resource size.
	 */
	private static Drawable regularPinDrawable;
	private static Drawable photoPinDrawable;
	
	private String mActivityOfOriginTag;
	private String mFragmentOfOriginTag;
	
	/**
	 * Items currently drawn; filled by parseExtras, the show-all buttons or Apply, and emptied by
	 * clearAllGeoData.
	 */
	private final List<Waypoint> mWaypoints = new ArrayList<>();
	private final List<Path> mTracks = new ArrayList<>();
	private final List<Path> mPolygons = new ArrayList<>();
	/**
	 * Tags of the last applied filter, preselected when the dialog reopens; empty means no tag
	 * restriction.
	 */
	private final List<String> mFilterTags = new ArrayList<>();
	
	/**
	 * Coordinates for zoom-to-fit; accumulates across add*ToMap calls and is emptied only by
	 * resetGeoPoints.
	 */
	private List<GeoPoint> mGeoPoints = new ArrayList<>();
	/**
	 * Non-null only while the filter dialog is showing; its dismiss listener sets it back to null,
	 * which lets openFilterDialog build a new one.
	 */
	private Dialog dialogFilter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_map);
		setTitle(R.string.maps);
		
		//App data
		appData = new AppData(this);
		// Must load before parseExtras, which looks intent keys up in appData.
		appData.load(this);
		
		resetGeoPoints();
		
		// Only fills the lists and flags; drawing waits for the map's first layout.
		parseExtras();
		
		// Scales the pin bitmap to 0.6; a 50 px wide icon becomes 30 px.
		Bitmap bitmap = bitmapResize(getBitmapFromDrawable(this, R.drawable.ic_pin), 0.6f);
		regularPinDrawable = new BitmapDrawable(getResources(), bitmap);
		bitmap = bitmapResize(getBitmapFromDrawable(this, R.drawable.ic_photopin), 0.6f);
		photoPinDrawable = new BitmapDrawable(getResources(), bitmap);
		
		//Buttons
		btnShowAllWpts = (Button) findViewById(R.id.buttonShowAllWaypoints);
		btnShowAllWpts.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAllWaypoints();
			}
		});
		
		btnShowAllTracks = (Button) findViewById(R.id.buttonShowAllPaths);
		btnShowAllTracks.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAllTracks();
			}
		});
		
		btnShowWithFilter = (Button) findViewById(R.id.buttonShowWithFilter);
		btnShowWithFilter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openFilterDialog();
			}
		});
		
		//Menu drawer
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		// Rows offered depend on the enterprise or developer state and on map permissions stored
		// in appData.
		String[] drawerItems = Util.getDrawerList(mActivity, appData.isAppModeEnterprise() || appData.isDeveloper(), appData.hasMapPermissions());
		drawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_item, drawerItems));
		drawerList.setOnItemClickListener(this);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		// The toggle receives drawer open and close events so the action-bar indicator follows the
		// drawer.
		drawerLayout.setDrawerListener(drawerToggle);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		//Initialize some OSMDroid Configuration
		Configuration.getInstance().load(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
		// Loads osmdroid settings from the default shared preferences and identifies tile requests
		// by the package name.
		Configuration.getInstance().setUserAgentValue(mActivity.getPackageName());
		
		mMap = (MapView) findViewById(R.id.map_view);
		
		// Executed when the first layout happens
		mMap.addOnFirstLayoutListener(new MapView.OnFirstLayoutListener()
		{
			@Override
			public void onFirstLayout(View view, int left, int top, int right, int bottom)
			{
				Log.d(TAG, "firstLayout()");
				
				if(mToShowWaypoints) {
					addWaypointsToMap(mWaypoints);
				}
				if(mToShowTracks) {
					addTracksToMap(mTracks);
				}
				if(mToShowPolygons) {
					addPolygonsToMap(mPolygons);
				}
			}
		});
		
		
		mMap.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);
		mMap.setMultiTouchControls(true);
		
		//Zoom to whole world
		mapController = (MapController) mMap.getController();
		mapController.setCenter(DEFAULT_CENTER);
		mapController.setZoom(DEFAULT_ZOOM);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads saved data each time the activity returns, so later show-all or filter actions
		// read the stored state; what is already drawn is not redrawn.
		appData = new AppData(this);
		appData.load(this);
		mMap.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Saves before the map pauses.
		appData.save(this);
		mMap.onPause();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Matches the row by its displayed text against localized strings, so labels must equal
		// those resources; text that matches none does nothing.
		String tag = ((TextView) view).getText().toString();
		if (tag.equals(getString(R.string.dashboard)))
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else if (tag.equals(getString(R.string.waypoints)))
		{
			Intent intentWpts = new Intent(this, GeoItemsActivity.class);
			// The page extra is 0 here and 1 for distances, the same values onBackPressed sends
			// back to GeoItemsActivity.
			intentWpts.putExtra("page", 0);
			startActivity(intentWpts);
			finish();
		} else if (tag.equals(getString(R.string.distances)))
		{
			Intent intentPaths = new Intent(this, GeoItemsActivity.class);
			intentPaths.putExtra("page", 1);
			startActivity(intentPaths);
			finish();
		} else if (tag.equals(getString(R.string.tags)))
		{
			startActivity(new Intent(this, TagActivity.class));
			finish();
		} else if (tag.equals(getString(R.string.maps)))
		{
			// This screen is already the map, so the drawer just closes.
			drawerLayout.closeDrawers();
		} else if (tag.equals(getString(R.string.settings)))
		{
			startActivity(new Intent(this, SettingsActivity.class));
			finish();
		} else if (tag.equals(getString(R.string.enterprise)))
		{
			startActivity(new Intent(this, EnterpriseActivity.class));
			finish();
		} else if (tag.equals(getString(R.string.premium)))
		{
			Intent intentPremium = new Intent(this, AboutActivity.class);
			intentPremium.putExtra("page", 0);
			startActivity(intentPremium);
			finish();
		} else if (tag.equals(getString(R.string.about)))
		{
			Intent intentAbout = new Intent(this, AboutActivity.class);
			intentAbout.putExtra("page", 1);
			startActivity(intentAbout);
			finish();
		} else if (tag.equals(getString(R.string.exit)))
		{
			// Exit stops the service and finishes without starting another screen.
			Util.stopService(this);
			finish();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		Intent intent;
		// Returns by starting the origin anew; with no origin tag, as when there were no extras,
		// MainActivity opens.
		if (mActivityOfOriginTag == null) {
			intent = new Intent(this, MainActivity.class);
		}
		else if (mActivityOfOriginTag.equals(EnterpriseActivity.getTag())) {
			intent = new Intent(this, EnterpriseActivity.class);
		}
		else if (mActivityOfOriginTag.equals(GeoItemsActivity.getTag())) {
			intent = new Intent(this, GeoItemsActivity.class);
			// The page extra follows the fragment tag, 0 for the waypoint fragment and 1 for the
			// path fragment; any other tag sends no page.
			if(mFragmentOfOriginTag.equals(WaypointFragment.getFragTag())) {
				intent.putExtra("page", 0);
			}
			else if (mFragmentOfOriginTag.equals(PathFragment.getFragTag())) {
				intent.putExtra("page", 1);
			}
		}
		else {
			intent = new Intent(this, MainActivity.class);
		}
		
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator after state restore so it matches whether the drawer is open.
		drawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle consumes home-button taps to open or close the drawer.
		if (drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Replaces whatever is drawn with every saved waypoint; clearing first also drops the filter
	 * tags, and resetting mGeoPoints makes the zoom fit only these waypoints.
	 */
	private void showAllWaypoints()
	{
		clearAllGeoData();
		resetGeoPoints();
		
		mWaypoints.addAll(appData.saveWaypoints.values());
		mToShowWaypoints = true;
		
		addWaypointsToMap(mWaypoints);
	}
	
	/**
	 * Takes every saved path, including those with isPolygon set, and draws all of them as
	 * polylines.
	 */
	private void showAllTracks()
	{
		clearAllGeoData();
		resetGeoPoints();
		
		mTracks.addAll(appData.savePaths.values());
		mToShowTracks = true;
		
		addTracksToMap(mTracks);
	}
	
	/**
	 * Removes all overlays and open info windows and empties lists, flags and filter tags;
	 * mGeoPoints is left as is, so callers pair this with resetGeoPoints.
	 */
	private void clearAllGeoData()
	{
		//Delete all overlays
		mMap.getOverlays().clear();
		//Delete all infoWindows
		InfoWindow.closeAllInfoWindowsOn(mMap);
		//Clear waypoints list
		mWaypoints.clear();
		// Clearing the flags here means a later first layout or dialog open sees nothing shown.
		mToShowWaypoints = false;
		//Clear tracks list
		mTracks.clear();
		mToShowTracks = false;
		//Clear polygons list
		mPolygons.clear();
		mToShowPolygons = false;
		//Clear filter tags
		mFilterTags.clear();
		//Invalidate
		mMap.invalidate();
	}
	
	private void openFilterDialog()
	{
		// Prevents a second dialog while one is open.
		if (dialogFilter != null) return;
		// Build the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		
		View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_filter_map, null);
		builder.setView(view);
		
		final CheckBox checkWaypoints = (CheckBox) view.findViewById(R.id.checkWaypoints);
		final CheckBox checkTracks = (CheckBox) view.findViewById(R.id.checkPaths);
		final CheckBox checkPolygons = (CheckBox) view.findViewById(R.id.checkPolygons);
		final ListView listTags = (ListView) view.findViewById(R.id.listTags);
		final Button buttonSelectNone = (Button) view.findViewById(R.id.buttonUnselectAll);
		Button buttonSelectAll = (Button) view.findViewById(R.id.buttonSelectAll);
		TextView textClose = (TextView) view.findViewById(R.id.textClose);
		TextView textReset = (TextView) view.findViewById(R.id.textReset);
		final TextView buttonApply = (TextView) view.findViewById(R.id.textApply);
		
		checkWaypoints.setChecked(mToShowWaypoints);
		checkTracks.setChecked(mToShowTracks);
		checkPolygons.setChecked(mToShowPolygons);
		
		// Lists every saved tag, with the selection starting from the last applied filter.
		final TagListDialogAdapter adapter = new TagListDialogAdapter(mActivity, mActivity.appData.saveTags);
		listTags.setAdapter(adapter);
		adapter.setSelectedTags(mFilterTags);
		
		buttonSelectNone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				adapter.setSelectedAll(false);
			}
		});
		buttonSelectAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				adapter.setSelectedAll(true);
			}
		});

		
		textClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dialogFilter.dismiss();
			}
		});
		
		textReset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Reset deselects all tags and applies, which with no tags shows every item of the
				// checked kinds.
				adapter.setSelectedAll(false);
				buttonApply.performClick();
			}
		});
		
		buttonApply.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Clearing must come before reading the adapter because clearAllGeoData empties
				// mFilterTags; the checkboxes are read after it, so the flags are rebuilt from
				// them.
				clearAllGeoData();
				resetGeoPoints();
				mFilterTags.addAll(adapter.getSelectedTags());
				
				if (checkWaypoints.isChecked())
				{
					mToShowWaypoints = true;
					mWaypoints.clear();
					// Each checked kind is filtered from AppData and drawn in turn; with several
					// kinds, the zoom after the last one fits all of them through mGeoPoints.
					mWaypoints.addAll(filterWaypoints(appData.saveWaypoints.values(), mFilterTags));
					addWaypointsToMap(mWaypoints);
				}
				
				if (checkTracks.isChecked())
				{
					mToShowTracks = true;
					mTracks.clear();
					mTracks.addAll(filterTracks(new ArrayList<>(appData.savePaths.values()), mFilterTags));
					addTracksToMap(mTracks);
				}
				
				if (checkPolygons.isChecked())
				{
					mToShowPolygons = true;
					mPolygons.clear();
					mPolygons.addAll(filterPolygons(new ArrayList<>(appData.savePaths.values()), mFilterTags));
					addPolygonsToMap(mPolygons);
				}
				
				// Dismissing also fires the dismiss listener, which clears dialogFilter.
				dialogFilter.dismiss();
			}
		});
		
		// The listeners above read the dialogFilter field when clicked, and it is assigned here
		// before the dialog shows.
		dialogFilter = builder.create();
		dialogFilter.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				dialogFilter = null;
			}
		});
		
		dialogFilter.show();
	}
	
	/**
	 * Keeps a waypoint when it carries at least one filter tag; filter [a, b] keeps one tagged [b,
	 * c] and drops one tagged [c]. With no filter tags it returns a copy of the whole collection.
	 */
	private List<Waypoint> filterWaypoints(final Collection<Waypoint> list, final List<String> filterTags)
	{
		if (filterTags.isEmpty()) return new ArrayList<>(list);
		
		final List<Waypoint> filteredList = new ArrayList<>();
		for (Waypoint waypoint : list)
		{
			// A set gives constant-time lookups per filter tag, and the break keeps a waypoint
			// from being added twice.
			HashSet<String> tagSet = new HashSet<>(waypoint.getTags());
			for (String tag : filterTags)
			{
				if (tagSet.contains(tag))
				{
					filteredList.add(waypoint);
					break;
				}
			}
		}
		return filteredList;
	}
	
	/**
	 * Same any-tag rule, but isPolygon paths are skipped first, so even an empty filter returns
	 * only non-polygon paths.
	 */
	private List<Path> filterTracks(final Collection<Path> list, final List<String> filterTags)
	{
		final List<Path> filteredList = new ArrayList<>();
		for (Path track : list)
		{
			if (track.isPolygon()) continue;
			
			if (filterTags.isEmpty())
			{
				filteredList.add(track);
				continue;
			}
			
			HashSet<String> tagSet = new HashSet<>(track.getTags());
			for (String tag : filterTags)
			{
				if (tagSet.contains(tag))
				{
					filteredList.add(track);
					break;
				}
			}
		}
		return filteredList;
	}
	
	/**
	 * Mirror of filterTracks that keeps only paths with isPolygon set.
	 */
	private List<Path> filterPolygons(final List<Path> paths, final List<String> filterTags)
	{
		final List<Path> filteredList = new ArrayList<>();
		
		for (Path polygon : paths)
		{
			if (!polygon.isPolygon()) continue;
			
			if (filterTags.isEmpty())
			{
				filteredList.add(polygon);
				continue;
			}
			
			HashSet<String> tagSet = new HashSet<>(polygon.getTags());
			for (String tag : filterTags)
			{
				if (tagSet.contains(tag))
				{
					filteredList.add(polygon);
					break;
				}
			}
		}
		return filteredList;
	}
	
	/**
	 * Adds waypoints to map
	 *
	 * @param inputWaypoints Waypoints list to add
	 */
	private void addWaypointsToMap(final List<Waypoint> inputWaypoints)
	{
		Log.d(TAG, "Updating map points");
		
		// Counts waypoints drawn; zero leaves the camera where it is.
		int set = 0;
		for (Waypoint waypoint : inputWaypoints)
		{
			set++;
			final GeoPoint point = new GeoPoint(waypoint.getLocation().getLatitude(),
					waypoint.getLocation().getLongitude());
			
			Marker startMarker = new Marker(mMap);
			startMarker.setPosition(point);
			startMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
			InfoWindow infoWindow = new CustomMarkerInfoWindow(mMap, waypoint);
			startMarker.setInfoWindow(infoWindow);
			// A non-empty photo filename selects the photo pin.
			startMarker.setIcon(waypoint.getPhotoFilename().isEmpty() ? regularPinDrawable : photoPinDrawable);
			startMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener()
			{
				@Override
				public boolean onMarkerClick(Marker marker, MapView mapView)
				{
					// Each tap toggles the info window; returning true marks the click handled.
					if (marker.isInfoWindowShown()) { marker.closeInfoWindow(); }
					else { marker.showInfoWindow(); }
					return true;
				}
			});
			
			mGeoPoints.add(point);
			// Caps the zoom at 20, which bounds how far zoomToBoundingBox goes on a tight box such
			// as a single waypoint.
			mMap.setMaxZoomLevel(20.0);
			mMap.getOverlays().add(startMarker);
		}
		
		if (set > 0)
		{
			// Spans every point in mGeoPoints, including those from earlier add calls since the
			// last reset; with one waypoint the box stays unpadded, with two or more it is scaled
			// by 1.3.
			BoundingBox boundingBox = BoundingBox.fromGeoPointsSafe(mGeoPoints);
			BoundingBox boundingBoxPadded = boundingBox;
			if (set > 1)
			{
				boundingBoxPadded = boundingBox.increaseByScale(1 + BOUNDING_BOX_PADDING);
			}
			mMap.zoomToBoundingBox(boundingBoxPadded, true);
		}
		mMap.invalidate();
	}
	
	
	private void addTracksToMap(List<Path> inputTrack)
	{
		Log.d(TAG, "Updating map tracks");
		
		int set = 0;
		for (Path path : inputTrack)
		{
			final int size = path.getPoints().size();
			// Paths with no points are skipped and not counted, so they never reach the zoom step.
			if (size == 0) continue;
			set++;
			
			Polyline line = new Polyline(mMap);
			// Draws a 13 px stroke with round caps in the resource path colour.
			line.getOutlinePaint().setStrokeWidth(13f);
			line.getOutlinePaint().setColor(getResources().getColor(R.color.pathColor));
			line.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
			// Built now, so its times, tags and distance are fixed when the map is populated, in
			// appData's current unit type.
			InfoWindow infoWindow = new CustomPolylineInfoWindow(mMap, mActivity, path, appData.unitType);
			line.setInfoWindow(infoWindow);
			mMap.getOverlays().add(line);
			
			for (int i = 0; i < size; i++)
			{
				final GeoPoint point = new GeoPoint(path.getPoints().get(i).getLatitude(), path.getPoints().get(i).getLongitude());
				line.addPoint(point);
				
				// For a one-point path i is both 0 and size - 1, so start and finish markers land
				// on the same spot.
				if (i == 0)
				{
					Marker startMarker = new Marker(mMap);
					startMarker.setInfoWindow(null);
					startMarker.setPosition(point);
					startMarker.setAnchor(0.5f, 0.7385f);
					startMarker.setIcon(drawableResize(mActivity, R.drawable.ic_pin_yellow, 0.35f));
					
					// Only the first and last points join mGeoPoints, so the fitted box spans
					// track endpoints rather than every vertex.
					mGeoPoints.add(point);
					mMap.getOverlays().add(startMarker);
				}
				
				if (i == size - 1)
				{
					Marker endMarker = new Marker(mMap);
					endMarker.setInfoWindow(null);
					endMarker.setPosition(point);
					endMarker.setAnchor(0.4538f, 0.7677f);
					endMarker.setIcon(drawableResize(mActivity, R.drawable.ic_finish, 0.25f));
					
					mGeoPoints.add(point);
					mMap.getOverlays().add(endMarker);
				}
			}
		}
		
		// Here set counts paths, not points, so a single long track is fitted without padding.
		if (set > 0)
		{
			BoundingBox boundingBox = BoundingBox.fromGeoPointsSafe(mGeoPoints);
			BoundingBox boundingBoxPadded = boundingBox;
			if (set > 1)
			{
				boundingBoxPadded = boundingBox.increaseByScale(1 + BOUNDING_BOX_PADDING);
			}
			mMap.zoomToBoundingBox(boundingBoxPadded, true);
		}
		mMap.invalidate();
	}
	
	
	private void addPolygonsToMap(final List<Path> inputTrack)
	{
		Log.d(TAG, "Updating map polygons");
		
		int set = 0;
		for (Path path : inputTrack)
		{
			final int size = path.getPoints().size();
			if (size == 0) continue;
			set++;
			
			Polygon polygon = new Polygon(mMap);
			polygon.getFillPaint().setColor(getResources().getColor(R.color.polygonFillColor));
			polygon.getOutlinePaint().setColor(getResources().getColor(R.color.polygonOutlineColor));
			// The polygon window shows perimeter and area converted by appData's unit type.
			InfoWindow infoWindow = new CustomPolygonInfoWindow(mMap, mActivity, path, appData.unitType);
			polygon.setInfoWindow(infoWindow);
			mMap.getOverlays().add(polygon);
			
			for (int i = 0; i < size; i++)
			{
				final GeoPoint point = new GeoPoint(path.getPoints().get(i).getLatitude(), path.getPoints().get(i).getLongitude());
				// Unlike tracks, every vertex feeds the zoom box.
				mGeoPoints.add(point);
				polygon.addPoint(point);
			}
		}
		
		if (set > 0)
		{
			BoundingBox boundingBox = BoundingBox.fromGeoPointsSafe(mGeoPoints);
			BoundingBox boundingBoxPadded = boundingBox;
			if (set > 1)
			{
				boundingBoxPadded = boundingBox.increaseByScale(1 + BOUNDING_BOX_PADDING);
			}
			mMap.zoomToBoundingBox(boundingBoxPadded, true);
		}
		
		mMap.invalidate();
	}
	
	
	private void resetGeoPoints()
	{
		mGeoPoints.clear();
	}
	
	private Bitmap bitmapResize(Bitmap bitmapIn, float scale)
	{
		// Rounds the scaled size: 48 x 48 at 0.6 gives 28.8, rounded to 29 x 29; filter false
		// keeps nearest-neighbour sampling.
		return Bitmap.createScaledBitmap(bitmapIn, Math.round(bitmapIn.getWidth() * scale), Math.round(bitmapIn.getHeight() * scale), false);
	}
	
	private Bitmap getBitmapFromDrawable(Context context, int drawableId)
	{
		// Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size, so any drawable
		// that can draw itself works; returns null when the resource cannot be loaded.
		Drawable drawable = ContextCompat.getDrawable(context, drawableId);
		
		if (drawable == null)
		{
			Log.d(TAG, "Drawable " + drawableId + " is Null!");
			return null;
		}
		
		if (Build.VERSION.SDK_INT < 21)
		{
			// Below API 21 the drawable is wrapped and mutated through DrawableCompat so drawing
			// does not change state shared with other users of the resource.
			drawable = DrawableCompat.wrap(drawable).mutate();
		}
		
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		
		return bitmap;
	}
	
	private Drawable drawableResize(Context ctx, int resourceId, float scale)
	{
		// The cast requires a BitmapDrawable resource; each call makes a new bitmap.
		Bitmap b = ((BitmapDrawable) ctx.getResources().getDrawable(resourceId)).getBitmap();
		// Truncates the size, so 101 px at 0.25 gives 25.25 and becomes 25; filtering is on.
		b = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * scale), (int) (b.getHeight() * scale), true);
		return new BitmapDrawable(ctx.getResources(), b);
	}
	
	public String getDateFromTimestamp(long timestamp)
	{
		// Takes milliseconds since the epoch.
		return DATE_FORMAT.format(new Date(timestamp));
	}
	
	public String getTagsFromWaypoint(Waypoint currentWaypoint)
	{
		// Appends "; " after each tag, so [a, b] gives "a; b; "; no tags gives the novalue string.
		StringBuilder rc = new StringBuilder();
		
		if (currentWaypoint.getTags().size() > 0)
		{
			for (String tag : currentWaypoint.getTags())
			{
				rc.append(tag).append("; ");
			}
		}
		else
		{
			rc.append(getString(R.string.novalue));
		}
		
		return rc.toString();
	}
	
	public String getTagsFromPath(Path currentPath)
	{
		// Same joining rule as getTagsFromWaypoint, applied to a path's tags.
		StringBuilder rc = new StringBuilder();
		
		if (currentPath.getTags().size() > 0)
		{
			for (String tag : currentPath.getTags())
			{
				rc.append(tag).append("; ");
			}
		}
		else
		{
			rc.append(getString(R.string.novalue));
		}
		
		return rc.toString();
	}
	
	private void parseExtras()
	{
		// Without extras, the else branch loads every saved waypoint.
		if (getIntent().getExtras() != null)
		{
			Bundle bundle = getIntent().getExtras();
			// The activity key must be present whenever extras exist, since equals is called on
			// the result.
			mActivityOfOriginTag = bundle.getString(ACTIVITY_ORIGIN_INTENT_KEY);
			
			if (mActivityOfOriginTag.equals(GeoItemsActivity.getTag()))
			{
				// Without a fragment key nothing is loaded and every flag stays false.
				if(bundle.containsKey(FRAGMENT_ORIGIN_INTENT_KEY))
				{
					mFragmentOfOriginTag = bundle.getString(FRAGMENT_ORIGIN_INTENT_KEY);
					
					if (mFragmentOfOriginTag.equals(WaypointFragment.getFragTag()))
					{
						mToShowWaypoints = true;
						mToShowTracks = false;
						mToShowPolygons = false;
						
						// Keys with no saved waypoint are skipped.
						for (String key : (ArrayList<String>) bundle.get(WAYPOINTS_INTENT_KEY))
						{
							Waypoint wpt = appData.saveWaypoints.get(key);
							if (wpt == null) continue;
							mWaypoints.add(wpt);
						}
					}
					else if (mFragmentOfOriginTag.equals(PathFragment.getFragTag()))
					{
						mToShowWaypoints = false;
						mToShowTracks = true;
						mToShowPolygons = true;
						
						// Both flags are set so tracks and polygons from the same key list are
						// drawn together.
						for (String key : (ArrayList<String>) bundle.get(PATHS_INTENT_KEY))
						{
							Path path = appData.savePaths.get(key);
							if (path == null) continue;
							if (path.isPolygon()) mPolygons.add(path);
							else mTracks.add(path);
						}
					}
				}
			}
			else if (mActivityOfOriginTag.equals(EnterpriseActivity.getTag()))
			{
				// An enterprise origin shows only the waypoints named by key.
				mToShowWaypoints = true;
				mToShowTracks = false;
				mToShowPolygons = false;
				
				for (String key : (ArrayList<String>) bundle.get(WAYPOINTS_INTENT_KEY))
				{
					mWaypoints.add(appData.saveWaypoints.get(key));
				}
			}
			else if (mActivityOfOriginTag.equals(MainActivity.getTag()))
			{
				mToShowWaypoints = true;
				mToShowTracks = false;
				mToShowPolygons = false;
				
				// From MainActivity the waypoints key holds one Location, wrapped in a new unsaved
				// Waypoint named Current Position.
				final Location location = (Location) bundle.get(WAYPOINTS_INTENT_KEY);
				Waypoint wpt = new Waypoint("Current Position", location);
				mWaypoints.add(wpt);
			}
		}
		else
		{
			mToShowWaypoints = true;
			mToShowTracks = false;
			mToShowPolygons = false;
			mWaypoints.addAll(appData.saveWaypoints.values());
		}
	}
	
	private class CustomPolygonInfoWindow extends InfoWindow
	{
		public CustomPolygonInfoWindow(final MapView mapView, Context context, final Path polygon, final UnitType unitType)
		{
			// Fills the view once with name, first-point time, tags, perimeter and area; Locale.US
			// keeps a period decimal, so 1234.567 shows as 1234.57 followed by the unit text.
			super(R.layout.polygon_custom_infowindow, mapView);
			
			String name = polygon.getName();
			((TextView) getView().findViewById(R.id.title)).setText(name);
			((TextView) getView().findViewById(R.id.textTime)).setText(getDateFromTimestamp(polygon.getFirstPoint().getTime()));
			((TextView) getView().findViewById(R.id.textTags)).setText(getTagsFromPath(polygon));
			((TextView) getView().findViewById(R.id.textPerimeter)).setText(String.format(Locale.US,"%.2f %s",
					unitType.getValue(polygon.getDistance()), context.getString(unitType.stringDistance)));
			((TextView) getView().findViewById(R.id.textArea)).setText(String.format(Locale.US,"%.2f %s",
					unitType.getValueArea(polygon.getArea()), context.getString(unitType.stringArea)));
			
			// Consumes every touch so it does not reach the map below, and closes the window when
			// the finger lifts.
			this.getView().setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						close();
					}
					return true;
				}
			});
		}
		
		/**
		 * Required by InfoWindow; the view is already filled in the constructor, so opening needs
		 * no work.
		 */
		@Override
		public void onOpen(Object item) { }
		
		@Override
		public void onClose() { }
	}
	
	
	private class CustomPolylineInfoWindow extends InfoWindow
	{
		
		public CustomPolylineInfoWindow(final MapView mapView, Context context, final Path path, final UnitType unitType)
		{
			// Shows start and end times from the first and last points, plus the total distance in
			// the unit type's distance unit.
			super(R.layout.polyline_custom_infowindow, mapView);
			
			String name = path.getName();
			((TextView) getView().findViewById(R.id.title)).setText(name);
			((TextView) getView().findViewById(R.id.textStartTime)).setText(getDateFromTimestamp(path.getFirstPoint().getTime()));
			((TextView) getView().findViewById(R.id.textEndTime)).setText(getDateFromTimestamp(path.getLastPoint().getTime()));
			((TextView) getView().findViewById(R.id.textTags)).setText(getTagsFromPath(path));
			((TextView) getView().findViewById(R.id.textTotalDistance)).setText(String.format(Locale.US,"%.2f %s",
					unitType.getValue(path.getDistance()), context.getString(unitType.stringDistance)));
			
			// Same touch rule as the polygon window: touches are consumed and a finger lift closes
			// it.
			this.getView().setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						close();
					}
					return true;
				}
			});
		}
		
		@Override
		public void onOpen(Object item) {}
		
		@Override
		public void onClose() {}
	}
	
	
	private class CustomMarkerInfoWindow extends MarkerInfoWindow
	{
		
		
		/**
		 * Extends MarkerInfoWindow, so opening and closing follow that class; only the content is
		 * set here.
		 */
		CustomMarkerInfoWindow(final MapView mapView, final Waypoint waypoint)
		{
			super(R.layout.marker_custom_infowindow, mapView);
			
			String nameToShow = waypoint.getName();
			((TextView) getView().findViewById(R.id.title)).setText(nameToShow);
			((TextView) getView().findViewById(R.id.textTime)).setText(getDateFromTimestamp(waypoint.getLocation().getTime()));
			((TextView) getView().findViewById(R.id.textProvider)).setText(waypoint.getLocation().getProvider());
			((TextView) getView().findViewById(R.id.textTags)).setText(getTagsFromWaypoint(waypoint));
			// A converted accuracy of 3.456 shows as 3.46 followed directly by the unit text with
			// no space; a location without accuracy shows N/A.
			String accuracy = waypoint.getLocation().hasAccuracy() ? String.format(Locale.US, "%.2f",
					appData.unitType.getValue(waypoint.getLocation().getAccuracy())) + getString(appData.unitType.stringDistance) : "N/A";
			((TextView) getView().findViewById(R.id.textAccuracy)).setText(accuracy);
		}
	}
}
