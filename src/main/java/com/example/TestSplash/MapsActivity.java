/*
 * Shows a Google map focused on one place passed in through the launching intent, drawn over a
 * fixed set of labelled markers grouped by icon. onCreate reads the place, sets up the toolbar and
 * starts the MapView, and the overrides below forward each activity lifecycle call to that
 * MapView. The map itself arrives later in onMapReady, which configures the controls, checks
 * location permission, adds the fixed markers and then the target marker. The target's position is
 * kept in latLng so that a tap on the toolbar title can fly back to it.
 */
package com.example.TestSplash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import classes.IntentOperation;
import classes.LocationClass;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The intent must carry a LocationClass under the key "location". Without it the cast
        // yields null and the getTitle call on the next line throws, so the screen cannot open.
        locationClass = (LocationClass) getIntent().getSerializableExtra("location");

        toolbartitle = (TextView) findViewById(R.id.toolbar_title);
        toolbartitle.setText(locationClass.getTitle());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow is shown, and the action bar's own title and subtitle are blanked so that
        // only the custom toolbar_title TextView carries the place name.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setSubtitle("");

        // map
        mMapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before getMapAsync is called.
        mMapView.onCreate(savedInstanceState);
        // The map arrives asynchronously: mMap stays null until onMapReady runs, so nothing in
        // onCreate may touch it.
        mMapView.getMapAsync(this);

        toolbartitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // latLng is set only at the end of onMapReady. A tap before the map is ready, or
                // after the permission check returned early, therefore does nothing instead of
                // touching a missing map.
                if (latLng != null) {
                    // Flies to the target at zoom 16 over 900 ms, slightly faster than the 1000 ms
                    // first approach.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16), 900, null);
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow arrives as android.R.id.home, and it simply closes this screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Hosts the map; every lifecycle override below forwards to it.
     */
    private MapView mMapView;
    /**
     * Set in onMapReady; null before then.
     */
    private GoogleMap mMap;
    private GoogleApiClient client;
    private SupportMapFragment mapFragment;
    LatLng myLocation;
    /**
     * Target position parsed from locationClass; it stays null until onMapReady completes.
     */
    LatLng latLng;
    private TextView toolbartitle;
    /**
     * The place to show, taken from the intent extra; it supplies the title, latitude and
     * longitude, the last two as strings.
     */
    private LocationClass locationClass;

    @Override
    public void onMapReady(GoogleMap googleMap) {

        General.ToastShow(getApplicationContext(), "در حال مکان یابی...");

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setCompassEnabled(true);

        // Gestures, zoom buttons, compass, map toolbar and the my-location button are all turned
        // on. The my-location button appears only once setMyLocationEnabled runs below.
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // Returns early only when neither fine nor coarse location is granted; either one is
        // enough. The early return also skips the fixed markers and the target marker, so latLng
        // stays null.
        if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            General.ToastShow(getApplicationContext(), "برنامه دسترسی به مکان یابی ندارد");
            return;
        }

        // Reached only with at least one location permission held, which setMyLocationEnabled
        // requires. It draws the user's position and enables the my-location button.
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Device-level location can be off even when permission is granted;
                // isLocationEnabled reads the system setting to tell these cases apart.
                if (isLocationEnabled()) {
                    General.ToastShow(getApplicationContext(), "در حال پیدا کردن مکان شما ...");
                } else {
                    AlertDialog.Builder alert2 = new AlertDialog.Builder(MapsActivity.this, R.style.AppCompatAlertDialogStyle);
                    alert2.setTitle("مکان یابی").setMessage("برای مکان یابی باید " + "قابلیت مکان یابی" + " دستگاه خود را فعال کنید.").setCancelable(false);

                    alert2.setPositiveButton("فعال سازی", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface alertDialog, int i) {
                            // Delegates to IntentOperation.locationSetting, with this activity as
                            // its context.
                            IntentOperation intentOperation = new IntentOperation(MapsActivity.this);
                            intentOperation.locationSetting();
                        }
                    });

                    // A null listener just dismisses the dialog.
                    alert2.setNegativeButton("بی خیال", null);

                    AlertDialog alertDialog2 = alert2.create();
                    alertDialog2.show();
                }
                // Returning false lets the map run its default action in both branches: moving the
                // camera to the user's location.
                return false;
            }
        });

        // The fixed markers go first so that the target marker's info window, opened last, is the
        // one left showing. The map keeps only one info window open at a time.
        ShowAll();

        // Latitude and longitude arrive as strings, and a value that is not a number makes
        // parseDouble throw NumberFormatException here. For example, "36.31" and "59.52" give
        // LatLng(36.31, 59.52).
        latLng = new LatLng(Double.parseDouble(locationClass.getLatitude()), Double.parseDouble(locationClass.getLongitude()));
        Marker mark = mMap.addMarker(new MarkerOptions().position(latLng).title(locationClass.getTitle()));
        // The target gets its own map_main icon, which sets it apart from the grouped icons added
        // by ShowAll.
        mark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_main));
        mark.showInfoWindow();
        // Zoom 16 over 1000 ms; the title tap reuses the same zoom.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16), 1000, null);

    }

    /**
     * True when the device's location setting is on, independent of app permissions.
     */
    public boolean isLocationEnabled() {
        // From KitKat on, LOCATION_MODE is a single integer, and any mode other than OFF counts as
        // enabled. For example, both battery-saving mode and high-accuracy mode return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = android.provider.Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return (locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Before KitKat, the setting is a comma-separated list of allowed providers. An empty
            // or null string means none are allowed, so the method returns false.
            String locationProviders = android.provider.Settings.Secure.getString(this.getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Start and resume reach the map after super, while pause, stop and destroy reach it before
     * super. The map thus starts inside the activity's active span and shuts down before that span
     * ends.
     */
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public final void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Lets the map free memory when the system is short of it.
     */
    public final void onLowMemory() {
        mMapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public final void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        mMapView.onStop();
        super.onStop();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state into the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Moves the camera once, at zoom 15, to the first location fix it receives, then unregisters
     * itself so that later fixes leave the camera where the user put it.
     */
    public GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 15f));
            mMap.setOnMyLocationChangeListener(null);
        }
    };

    /**
     * Adds a fixed list of markers, each with a title and a category icon: nine use map_univer,
     * seven map_stadium, six map_food and seven map_dormitory. Each call opens its marker's info
     * window, but only one window stays open, so each call replaces the previous one.
     */
    public void ShowAll() {
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.310317, 59.526521)).title("دانشکده معماری و شهرسازی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.312840, 59.527171)).title("دانشکده مهندسی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.312181, 59.531881)).title("دانشکده علوم پایه").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.316500, 59.530771)).title("دانشکده علوم اداری و اقتصادی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.301889, 59.531020)).title("\u062f\u0627\u0646\u0634\u0643\u062f\u0647 \u0639\u0644\u0648\u0645 \u062a\u0631\u0628\u06cc\u062a\u06cc \u0648 \u0631\u0648\u0627\u0646\u200c\u0634\u0646\u0627\u0633\u06cc").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.306994, 59.534113)).title("دانشکده ی ادبیات و علوم انسانی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.318093, 59.527808)).title("دانشکده علوم ریاضی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.315622, 59.534979)).title("دانشکده الهیات").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.308029, 59.524578)).title("دانشکده تربیت بدنی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_univer))).showInfoWindow();

        mMap.addMarker(new MarkerOptions().position(new LatLng(36.307831, 59.523031)).title("مجتمع آبی پردیس").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.308340, 59.530064)).title("مجموعه ورزشی 22 بهمن").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.308702, 59.522443)).title("مجموعه ورزشی امام علی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.315757, 59.529587)).title("مجموعه ورزشی امام رضا").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.305639, 59.533078)).title("مجموعه ورزشی کوثر").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.301648, 59.532760)).title("زمین تنیس خاکی").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.303833, 59.531579)).title("پارک دوچرخه سواری بانوان").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium))).showInfoWindow();

        mMap.addMarker(new MarkerOptions().position(new LatLng(36.302217, 59.526160)).title("غذاخوری فجر").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_food))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.316285, 59.531022)).title("غذاخوری یاس").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_food))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.306207, 59.531119)).title("غذاخوری پردیس").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_food))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.312584, 59.528078)).title("غذاخوری میلاد").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_food))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.303284, 59.522661)).title("غذاخوری مهر").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_food))).showInfoWindow();

        // Uses the same map_food icon as the group above; its coordinates are given to seven
        // decimals.
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.3096105, 59.5263981)).title("مرکز رفاهی شماره ی دو").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_food))).showInfoWindow();

        mMap.addMarker(new MarkerOptions().position(new LatLng(36.306389, 59.531866)).title("خوابگاه پردیس 1").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_dormitory))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.305074, 59.533890)).title("خوابگاه پردیس 2").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_dormitory))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.303740, 59.524966)).title("خوابگاه پردیس 3").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_dormitory))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.301981, 59.528377)).title("خوابگاه فجر 1").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_dormitory))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.302480, 59.527950)).title("خوابگاه فجر 2").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_dormitory))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.303068, 59.527505)).title("خوابگاه فجر 3").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_dormitory))).showInfoWindow();
        mMap.addMarker(new MarkerOptions().position(new LatLng(36.303594, 59.527100)).title("خوابگاه فجر 4").icon(BitmapDescriptorFactory.fromResource(R.drawable.map_dormitory))).showInfoWindow();
    }
}
