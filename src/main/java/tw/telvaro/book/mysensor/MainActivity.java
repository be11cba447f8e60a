/*
 * Lists seven sensor names and opens a test screen for the one tapped. onCreate first stores the
 * system SensorManager in a static field for those screens to use. It then turns each title into a
 * one-entry map, which SimpleAdapter binds to the item_title view of each row. The click listener
 * maps the row index to a goto method that starts the matching activity with an explicit Intent.
 */
package tw.telvaro.book.mysensor;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends ListActivity {
	private ListView lview;
	/**
	 * from and to are parallel arrays: the map key at each position is shown in the view id at the
	 * same position.
	 */
	private String[] from = {"item_title"};
	private int[] to = {R.id.item_title};	
	private SimpleAdapter adapter;
	private ArrayList<HashMap<String,String>> data;
	
	private String[] items_title = {
			"三軸加速感應器", "重力加速度感應器", "磁極方位感應器",
			"光線感應器", "溫度感應器", "濕度感應器", "大氣壓力感應器"};
	
	/**
	 * Static so each test activity reads the same manager. It is set only in onCreate.
	 */
	static SensorManager smgr;
	
	/** smgr, or the caller's own manager when this screen was not created first. */
	static SensorManager getSensorManager(Context context) {
		return smgr != null ? smgr : (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This is set before any row can be tapped, so every screen started from this list gets
		// this manager.
		smgr = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		data = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> temp;
		// Row order follows items_title, and the switch in the click listener relies on it: index
		// 0 is the first title.
		for (int i=0; i<items_title.length; i++){
			temp = new HashMap<String,String>();
			temp.put(from[0], items_title[i]);
			data.add(temp);
		}
		
		adapter =  new SimpleAdapter(this, data, R.layout.menuitem, from, to);
		lview = getListView();
		lview.setAdapter(adapter);
		lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				
				// The cases must match the order of items_title; an index outside 0..6 does
				// nothing.
				switch(index){
				case 0:
					gotoAccelerometer();
					break;
				case 1:
					gotoGravity();
					break;					
				case 2:
					gotoMagneticField();
					break;
				case 3:
					gotoLight();
					break;
				case 4:
					gotoTemperature();
					break;
				case 5:
					gotoHumidity();
					break;
				case 6:
					gotoPressure();
					break;
				}
			}
		});
	}
	
	private void gotoAccelerometer(){
		Intent it = new Intent(this, AccelerometerTest.class);
		startActivity(it);
	}

	private void gotoGravity(){
		Intent it = new Intent(this, GravityTest.class);
		startActivity(it);
	}
	
	private void gotoMagneticField(){
		Intent it = new Intent(this, MagneticFieldTest.class);
		startActivity(it);
	}

	private void gotoLight(){
		Intent it = new Intent(this, LightTest.class);
		startActivity(it);
	}
	
	private void gotoTemperature(){
		Intent it = new Intent(this, TemperatureTest.class);
		startActivity(it);
	}
	
	private void gotoHumidity(){
		Intent it = new Intent(this, HumidityTest.class);
		startActivity(it);
	}
	
	private void gotoPressure(){
		Intent it = new Intent(this, PressureTest.class);
		startActivity(it);
	}	
}
