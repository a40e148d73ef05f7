/*
 * Robolectric tests of the university places screens: the places entry on tab 0 of the main
 * screen, a kind row, the list of that kind's places, then the map for the tapped place. Map state
 * is read through the view's async map and CreatorImpl's markers and button helpers. The tests
 * cover the listed fields, a dialog that must close when its screen is left during loading, the
 * marker and camera on the tapped place, the location-off prompt and a run with location
 * permissions denied.
 */
package com.example.TestSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.internal.CreatorImpl;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import classes.LocationClass;
import host.AppRunner;

@RunWith(AppRunner.class)
public class PlacesTest {

    @Before
    public void setUp() {
        // Resets portal data and grants the location permissions that the denied-permission test
        // takes away again.
        Steps.begin();
    }

    /**
     * Finds the row whose adapter item equals the given object and clicks it with a null view and
     * id 0; an absent row fails with its label.
     */
    private static void click(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, 0);
                return;
            }
        throw new AssertionError("no row " + item);
    }

    /** From the start: the main screen's places entry, then the row of the kind. */
    private static LocationList places(String kind) {
        // Signs in, taps the places entry on tab 0, then clicks the kind row; the place list opens
        // from the intent that click queued.
        Location location = Steps.fromMainTab(0, "اماکن دانشگاه", Location.class);
        click(location.findViewById(R.id.list), kind);
        return Steps.next(location, LocationList.class);
    }

    /** The screen's map, as the map view hands it out once ready. */
    private static GoogleMap map(MapsActivity maps) {
        // A one-slot array lets the callback store the map; the callback runs on idle(), so
        // without a ready map the result stays null.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) maps.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        Steps.idle();
        return map[0];
    }

    /** Taps the first place of the list. */
    private static MapsActivity openFirst(LocationList list) {
        ListView view = list.findViewById(R.id.list);
        // The tap uses a null view and id 0, as in click above.
        view.performItemClick(null, 0, 0);
        return Steps.next(list, MapsActivity.class);
    }

    @Test
    public void placesOfAKindAreListedByTitle() {
        LocationList list = places("درب ها");
        assertEquals("لیست درب ها", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        ListView view = list.findViewById(R.id.list);
        assertEquals(2, view.getAdapter().getCount());
        LocationClass gate = (LocationClass) view.getAdapter().getItem(0);
        assertEquals("درب اصلی", gate.getTitle());
        // Latitude and longitude are held as strings, exactly as listed.
        assertEquals("36.314950", gate.getLatitude());
        assertEquals("59.524410", gate.getLongitude());
    }

    @Test
    public void placesLeftWhileTheyLoadCloseTheirDialog() {
        Location location = Steps.fromMainTab(0, "اماکن دانشگاه", Location.class);
        click(location.findViewById(R.id.list), "درب ها");
        // Holding starts after the click, which only queues the intent, and before open, which
        // creates the list and starts its load.
        List<Runnable> held = Steps.hold();
        Steps.leaveWhileLoading(Steps.open(location, LocationList.class), held);
    }

    @Test
    public void tappedPlaceIsMarkedOnTheMapWithTheCameraOnIt() throws Exception {
        MapsActivity maps = openFirst(places("درب ها"));
        assertEquals("درب اصلی", ((TextView) maps.findViewById(R.id.toolbar_title)).getText().toString());
        GoogleMap map = map(maps);
        // Thirty markers are on the map, and the tapped place is the last one added, at index 29.
        List<Marker> markers = CreatorImpl.markers(map);
        assertEquals(30, markers.size());
        Marker place = markers.get(29);
        assertEquals("درب اصلی", place.getTitle());
        assertEquals(new LatLng(36.314950, 59.524410), place.getPosition());
        // The tapped place's info window is open and the camera centres on it at zoom 16.
        assertTrue(place.isInfoWindowShown());
        assertEquals(new LatLng(36.314950, 59.524410), map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);

        // With location mode off, the my-location button shows a dialog whose positive button
        // opens the system location settings.
        Settings.Secure.putInt(maps.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        CreatorImpl.clickMyLocationButton(map);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(maps).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutLocationPermissionTheMapGetsNoMarkers() {
        // Permissions are denied before the map screen opens, so it toasts, adds no markers and
        // leaves the camera at 0,0 even after the toolbar title is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = openFirst(places("سایر"));
        GoogleMap map = map(maps);
        assertEquals("برنامه دسترسی به مکان یابی ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CreatorImpl.markers(map).size());
        maps.findViewById(R.id.toolbar_title).performClick();
        assertEquals(new LatLng(0, 0), map.getCameraPosition().target);
    }
}
