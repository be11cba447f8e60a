/*
 * Shows a Google Map in the layout's map fragment, animated to a fixed point at zoom 15, with one
 * marker there using the launcher icon. The Maps library is initialized before the map is fetched,
 * and the camera and marker are only set when the map is not null.
 */
package tw.alrodor.jameschen.mapv2demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MainActivity extends Activity {
	GoogleMap gmap;
	String myTitle = "修平科大";
	double dLng = 120.713;
	double dLat = 24.095;
	/**
	 * Built once from dLat and dLng when the object is created, so changing those fields later
	 * does not move it; LatLng takes latitude first.
	 */
	LatLng markerPos = new LatLng(dLat, dLng);
	int zoomLevel = 15;
	Marker myMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MapsInitializer.initialize(this);
		gmap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();
		// If getMap returns null, the map is shown without a camera move or marker.
		if (gmap != null) {
			CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(markerPos,
					zoomLevel);
			gmap.animateCamera(camera);
			MarkerOptions opt1 = new MarkerOptions()
					.position(markerPos)
					.title(myTitle)
					.snippet("HUST...")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.ic_launcher));
			myMarker = gmap.addMarker(opt1);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
