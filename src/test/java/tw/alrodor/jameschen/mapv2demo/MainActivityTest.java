/*
 * Checks MainActivity of mapv2demo after a full setup: the map must hold a single marker with its
 * title, snippet, launcher icon and position, with the camera on that marker at zoom 15, and the
 * options menu must be created.
 */
package tw.alrodor.jameschen.mapv2demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.PopupMenu;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new test instance per test means a freshly set-up activity for each.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void opensTheMapOnItsMarker() {
        GoogleMap map =
                ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(24.095, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120.713, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("修平科大", marker.getTitle());
        assertEquals("HUST...", marker.getSnippet());
        assertEquals(R.drawable.ic_launcher, marker.getIconResourceId());
        assertEquals(24.095, marker.getPosition().latitude, 1e-9);
        assertEquals(120.713, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void inflatesItsOptionsMenu() {
        // A PopupMenu supplies an empty Menu to inflate into, as a test cannot build one directly;
        // true means the menu is to be shown.
        Menu menu = new PopupMenu(activity, null).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
    }
}
