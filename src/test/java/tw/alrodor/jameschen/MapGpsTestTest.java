/*
 * Drives the MapGpsTest screen under Robolectric and checks what it leaves behind: markers and
 * camera read back from the GoogleMap, text in the two coordinate fields and tvGPSinfo, and the
 * latest AlertDialog. Location input comes from ShadowGpsLocationManager, which the Config
 * annotation installs for the screen's LocationManager, so a test can set last known fixes, push
 * new fixes, switch providers and send GpsStatus events. Fixes and provider changes are checked
 * only after the main looper is idled. GpsStatus events reach the listeners during
 * sendGpsStatusEvent itself. JUnit makes a new instance per test, so every test starts from a
 * freshly set-up screen.
 */
package tw.alrodor.jameschen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGpsLocationManager.class)
public class MapGpsTestTest {
    /**
     * setup() takes the screen through create, start and resume before the fields below run, so
     * the map already holds the screen's markers and camera; field initialisers run in textual
     * order, which is why activity must come before every lookup that uses it.
     */
    private final ActivityController<MapGpsTest> controller =
            Robolectric.buildActivity(MapGpsTest.class).setup();
    private final MapGpsTest activity = controller.get();
    /**
     * This MapFragment hands out one GoogleMap for its whole life, so this is the same object the
     * screen set up and later changes.
     */
    private final GoogleMap map =
            ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    private final LocationManager locationManager =
            (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    /**
     * The shadow bound to the screen's own LocationManager, so fixes and events sent through it
     * reach the listeners the screen registered.
     */
    private final ShadowGpsLocationManager device = Shadow.extract(locationManager);
    private final EditText latitude = activity.findViewById(R.id.edLatitude);
    private final EditText longitude = activity.findViewById(R.id.edLongtitude);
    private final TextView gpsInfo = activity.findViewById(R.id.tvGPSinfo);

    /**
     * Position must match within 1e-9 degrees, while zoom is compared exactly because every level
     * in these tests is a whole step from 15.
     */
    private void assertCamera(double lat, double lng, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-9);
        assertEquals(lng, camera.target.longitude, 1e-9);
        assertEquals(zoom, camera.zoom, 0);
    }

    /**
     * Fills both fields and presses btnQuery without idling the looper; tests assert right after,
     * so the query's effect is expected at once.
     */
    private void query(String lat, String lng) {
        latitude.setText(lat);
        longitude.setText(lng);
        activity.findViewById(R.id.btnQuery).performClick();
    }

    /**
     * Idles the main looper after the click so that work the screen posts on toggling, such as
     * moving to the last known fix, has run before the test checks.
     */
    private void toggleTracking() {
        activity.findViewById(R.id.btnToggleTracking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The time is what decides which of two last known fixes counts as newer.
     */
    private static Location fix(String provider, double lat, double lng, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    /**
     * Markers come back in the order the screen added them, so index 0 is the one the camera opens
     * on, at zoom 15.
     */
    @Test
    public void opensWithTwoMarkersAndTheCameraOnTheFirst() {
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        Marker first = markers.get(0), second = markers.get(1);
        assertEquals("修平科大", first.getTitle());
        assertEquals("Test Snippet...", first.getSnippet());
        assertEquals(R.drawable.pointer_72, first.getIconResourceId());
        assertEquals(24.095, first.getPosition().latitude, 1e-9);
        assertEquals(120.713, first.getPosition().longitude, 1e-9);
        assertEquals("勤益科大", second.getTitle());
        assertEquals("Test Snippet 222...", second.getSnippet());
        assertEquals(24.143993, second.getPosition().latitude, 1e-9);
        assertEquals(120.731174, second.getPosition().longitude, 1e-9);
        assertCamera(24.095, 120.713, 15);
    }

    @Test
    public void queryMovesTheCameraAtTheCurrentZoom() {
        query("25.0330", "121.5654");
        assertCamera(25.0330, 121.5654, 15);
    }

    @Test
    public void queryWithAnEmptyOrNonNumericFieldShowsTheMessageAndLeavesTheCamera() {
        // Longitude left empty: the message dialog is expected, with its single button in the
        // negative slot.
        query("25.0330", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(dialog).getTitle().toString());
        assertEquals("經度或緯度填寫不正確!", shadowOf(dialog).getMessage().toString());
        assertEquals("確定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // A lone minus sign is not a number either, and must open a second dialog rather than
        // reuse the first.
        query("-", "121.5654");
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, second);
        assertEquals("經度或緯度填寫不正確!", shadowOf(second).getMessage().toString());
        // Neither refused query may touch the camera, which stays on the first marker at zoom 15.
        assertCamera(24.095, 120.713, 15);
    }

    @Test
    public void zoomButtonsChangeTheLevelThatALaterQueryKeeps() {
        // Each zoom button steps one level: 15 + 1 = 16, then 16 - 1 - 1 = 14.
        activity.findViewById(R.id.btnZoomIn).performClick();
        assertCamera(24.095, 120.713, 16);
        activity.findViewById(R.id.btnZoomOut).performClick();
        activity.findViewById(R.id.btnZoomOut).performClick();
        assertCamera(24.095, 120.713, 14);
        // A query keeps the zoom the buttons left, 14, rather than going back to 15.
        query("25.0330", "121.5654");
        assertCamera(25.0330, 121.5654, 14);
    }

    @Test
    public void tappingAMarkerRetitlesItAndLetsTheMapHandleItToo() {
        Marker marker = map.getMarkers().get(1);
        // The listener returns false, which in Google Maps leaves the default marker behaviour to
        // run as well; the new title is set on the tapped marker itself.
        assertFalse(map.getOnMarkerClickListener().onMarkerClick(marker));
        assertEquals("Clicked!", marker.getTitle());
    }

    @Test
    public void trackingStartsFromTheNewerLastKnownFixGpsWinningATie() {
        // GPS at time 1000 and network at 2000: the network fix is newer, so tracking starts
        // there.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 24.1, 120.6, 1000));
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 24.2, 120.7, 2000));
        toggleTracking();
        assertCamera(24.2, 120.7, 15);
        // Stop tracking, then give the network fix the same time as the GPS one, so the next start
        // faces a tie.
        toggleTracking();
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 24.2, 120.7, 1000));
        toggleTracking();
        // On equal times the GPS fix is used.
        assertCamera(24.1, 120.6, 15);
    }

    @Test
    public void fixesWhileTrackingFillTheFieldsAndMoveTheCameraUntilTrackingStops() {
        toggleTracking();
        device.simulateLocation(fix("gps", 24.1234567, 120.7654321, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        // The fields show six decimals, rounded: 24.1234567 gives 24.123457 and 120.7654321 gives
        // 120.765432, while the camera gets the full value.
        assertEquals("24.123457", latitude.getText().toString());
        assertEquals("120.765432", longitude.getText().toString());
        assertCamera(24.1234567, 120.7654321, 15);
        // A network fix moves the camera just as a GPS one does.
        device.simulateLocation(fix("network", 24.5, 120.5, 2000));
        shadowOf(Looper.getMainLooper()).idle();
        assertCamera(24.5, 120.5, 15);

        // Once tracking stops, neither a new fix nor a GPS started event may change the camera or
        // the info text.
        toggleTracking();
        device.simulateLocation(fix("gps", 23.0, 121.0, 3000));
        device.sendGpsStatusEvent(GpsStatus.GPS_EVENT_STARTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertCamera(24.5, 120.5, 15);
        assertEquals("", gpsInfo.getText().toString());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void queryReCentresOnTheLatestFixInACommaDecimalLocale() {
        toggleTracking();
        device.simulateLocation(fix("gps", 24.5, 120.5, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        // German writes decimals with a comma, so the latitude text the screen wrote from the fix
        // is fed straight back into query, which must still read it as 24.5.
        query(latitude.getText().toString(), "121.0");
        assertCamera(24.5, 121.0, 15);
    }

    @Test
    public void trackingLeftOnStopsWhenTheScreenCloses() {
        toggleTracking();
        // Tracking is left on while the screen is paused, stopped and destroyed; afterwards a fix
        // and a status event must reach neither the fields nor the info text.
        controller.pause().stop().destroy();
        device.simulateLocation(fix("gps", 23.0, 121.0, 3000));
        device.sendGpsStatusEvent(GpsStatus.GPS_EVENT_STARTED);
        shadowOf(Looper.getMainLooper()).idle();
        // Latitude stays empty because no fix arrived before the screen closed.
        assertEquals("", latitude.getText().toString());
        assertEquals("", gpsInfo.getText().toString());
    }

    @Test
    public void onlyTheGpsProviderSwitchingIsShown() {
        toggleTracking();
        // Switching the network provider off shows nothing.
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", gpsInfo.getText().toString());
        // GPS provider switches are shown with (1); the same words from GpsStatus events carry
        // (2), as the next test checks.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GPS已關閉(1)!", gpsInfo.getText().toString());
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GPS已開啟(1)!", gpsInfo.getText().toString());
    }

    @Test
    public void gpsStatusEventsAreShownWithTheSatelliteCount() {
        toggleTracking();
        // No looper idle here: the shadow calls the GpsStatus listeners inside sendGpsStatusEvent,
        // so the text is set at once.
        device.sendGpsStatusEvent(GpsStatus.GPS_EVENT_STARTED);
        assertEquals("GPS已開啟(2)!", gpsInfo.getText().toString());
        device.sendGpsStatusEvent(GpsStatus.GPS_EVENT_FIRST_FIX);
        assertEquals("GPS定位完成!", gpsInfo.getText().toString());
        device.sendGpsStatusEvent(GpsStatus.GPS_EVENT_STOPPED);
        assertEquals("GPS已關閉(2)!", gpsInfo.getText().toString());
        // Three GPS satellites, svid 1 to 3, each with signal 30 dB-Hz, elevation 45 and azimuth
        // 90, only svid 1 marked as used in the fix.
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int svid = 1; svid <= 3; svid++) {
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f,
                    false, false, svid == 1, false, 0f, false, 0f);
        }
        device.setSatellites(satellites.build());
        // The count shown is all three satellites given to the shadow, not just the one used in
        // the fix.
        device.sendGpsStatusEvent(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        assertEquals("GPS衛星個數：3", gpsInfo.getText().toString());
    }
}
