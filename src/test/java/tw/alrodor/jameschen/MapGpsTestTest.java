package tw.alrodor.jameschen;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapGpsTestTest {
    private final MapGpsTest activity = Robolectric.buildActivity(MapGpsTest.class).setup().get();
    private final GoogleMap map =
            ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();

    private void assertCamera(double lat, double lng, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-9);
        assertEquals(lng, camera.target.longitude, 1e-9);
        assertEquals(zoom, camera.zoom, 0);
    }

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
}
