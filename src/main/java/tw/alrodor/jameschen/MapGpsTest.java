/*
 * Shows a map with two fixed markers, lets the user recentre it on typed coordinates or step its
 * zoom, and can follow the device's position. onCreate wires the buttons and toggle. The query
 * button and every location fix end in refreshMap, which animates the camera to a point at the
 * shared zoomLevel that the zoom buttons change. Switching the toggle on runs turnOnTracking,
 * which jumps to the newer last known fix and registers this activity for GPS and network updates
 * and GPS status events; switching it off, or onDestroy, unregisters them. Every map call is
 * skipped while gmap is null.
 */
package tw.alrodor.jameschen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Iterator;
import java.util.Locale;

public class MapGpsTest extends Activity implements GoogleMap.OnMarkerClickListener,LocationListener, GpsStatus.Listener 
{
	private Button btn_query,btn_zoomIn,btn_zoomOut;
	private EditText edLongitude,edLatitude;

	private ToggleButton btnToggleTracking;
	private TextView tvGPSinfo;

	/**
	 * Null when the fragment gives no map; markers, camera moves and zooms are then skipped.
	 */
	private GoogleMap gmap;
	/*Zoom level, changed by the zoom buttons*/
	private int zoomLevel=15;
	/*LatLng,請在此 將經緯度 改成自己學校的即可*/
	private double dLng,dLat;
	private double dLng2,dLat2;	
	
	{
		// Java runs this block and the field initialisers in text order, so it fills the
		// coordinates before myPos and myPos2 below read them: myPos is (24.095, 120.713) and
		// myPos2 is (24.143993, 120.731174). Moved below those fields, both points would be built
		// from 0.0.
		dLng2 = 120.731174;
		dLat2 = 24.143993;
		dLng = 120.713;
        dLat = 24.095;
	}
	
	/*Title 即記號*/
	private String myTitle="修平科大";
	
	/*The New abmMap LatLng*/
	private LatLng myPos = new LatLng(dLat, dLng);
	

	private String myTitle2="勤益科大";
	private LatLng myPos2 = new LatLng(dLat2, dLng2);
	
	private LatLng myLoc;
	/*The New Marker*/
	private Marker myMarker,myMarker2;

  

	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.main);

		// Done before the first CameraUpdateFactory and BitmapDescriptorFactory calls, which need
		// the maps library initialised.
		MapsInitializer.initialize(this);
		
		// getMap returns null when the map is not available; the block below then adds no markers.
		gmap = ((MapFragment)getFragmentManager().findFragmentById (R.id.map)).getMap();	
		if(gmap!=null)
		{
			final MarkerOptions opt1 = new MarkerOptions()
			.position(myPos).title(myTitle).snippet("Test Snippet...")
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_72));
			// Only the first marker gets a custom icon; the second keeps the default pin.
			myMarker = gmap.addMarker(opt1);	
			
			final MarkerOptions opt2 = new MarkerOptions()
			.position(myPos2).title(myTitle2).snippet("Test Snippet 222...");
			myMarker2 = gmap.addMarker(opt2);	

			gmap.setOnMarkerClickListener(this);
		}	
		
		btn_query = (Button)findViewById(R.id.btnQuery);
		btn_zoomIn = (Button)findViewById(R.id.btnZoomIn);
		btn_zoomOut = (Button)findViewById(R.id.btnZoomOut);
		edLatitude = (EditText)findViewById(R.id.edLatitude);
		edLongitude = (EditText)findViewById(R.id.edLongtitude);
		
		btnToggleTracking = (ToggleButton)findViewById(R.id.btnToggleTracking);
		tvGPSinfo = (TextView)findViewById(R.id.tvGPSinfo);		
		// Centres on (24.095, 120.713) at zoom 15 at start, before any input.
		refreshMap(dLat,dLng);
		btn_query.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Empty fields, and text that parseDouble does not take as a number, show the message.
				if( !(edLongitude.getText().toString().equals("") )  &&
						!(edLatitude.getText().toString().equals("") ) )
				{
					try
					{
						// dLng is written before the latitude is parsed, so longitude 120.7 with
						// latitude abc leaves dLng at 120.7 while the map stays put and the dialog
						// shows.
						dLng=Double.parseDouble(edLongitude.getText().toString() );
						dLat=Double.parseDouble(edLatitude.getText().toString() );
						refreshMap(dLat,dLng);
					}
					catch(NumberFormatException e)
					{
						showDialog("經度或緯度填寫不正確!");
					}
				}
				else 
				{
					showDialog("經度或緯度填寫不正確!");
				}
				
			}
		} );
		
		/*Button Zoomin listener route to here*/
		btn_zoomIn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				// zoomLevel is shared with refreshMap, so after two presses from 15 a later query
				// centres at zoom 17.
				zoomLevel++;
				zoomMap(zoomLevel);
			}
		} );
		
		/*Button Zoomout listener route to here*/
		btn_zoomOut.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// One press from 15 sends zoomTo(14); the centre is kept.
				zoomLevel--;
				zoomMap(zoomLevel);
			}
		} );
		
		btnToggleTracking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				// Runs on every change of the checked state, so each switch on registers the
				// listeners again and each switch off removes them.
				if(isChecked){
					turnOnTracking();
				}else{
					turnOffTracking();
				}
			}			

		});
	}
	/*Method refresh the map*/
	public void refreshMap(double dLat,double dLng)
	{
		// The parameters shadow the fields, so the dLat and dLng fields are not changed here.
		myLoc = new LatLng(dLat, dLng);
		/*將相機視角轉向指定的點，並指定縮放的層級(zoom level)*/
		/*Move current position the specified camera*/
		CameraUpdate update =CameraUpdateFactory.newLatLngZoom(myLoc, zoomLevel);
		// The current zoomLevel is kept, so a query does not undo earlier zoom presses.
		if(gmap!=null) gmap.animateCamera(update);
	}
	
	public void zoomMap(int zoomLevel)
	{
		CameraUpdate zoom=CameraUpdateFactory.zoomTo(zoomLevel);
		if(gmap!=null) gmap.animateCamera(zoom);
	}
	
	@Override
	protected void onDestroy()
	{
		// Tracking left on is turned off here, so its listeners do not outlive the screen.
		if(locMgr!=null) turnOffTracking();
		super.onDestroy();
	}
	
	private void showDialog(String mess)
	{
		// The one button has an empty handler; pressing it just closes the dialog.
		new AlertDialog.Builder(this).setTitle("Message").setMessage(mess)
		.setNegativeButton("確定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.show();		
	}
	
	@Override
    public boolean onMarkerClick(final Marker marker) 
	{


    // Returning false lets the map run its default handling, centring on the marker and opening
    // its info window, which now shows the title Clicked!.
    marker.setTitle("Clicked!");
    return false;
}


	

	//開啟定位服務
		public void turnOnTracking(){
			// All steps share one try, so a failure such as a missing permission or provider stops
			// every step after it; only the stack trace is printed and the toggle stays checked.
			try {
				//設定 Criteria 資訊
				Criteria mCriteria01 = new Criteria();
				mCriteria01.setAccuracy(Criteria.ACCURACY_FINE);
				mCriteria01.setAltitudeRequired(false);
				mCriteria01.setBearingRequired(false);
				mCriteria01.setCostAllowed(true);
				mCriteria01.setPowerRequirement(Criteria.POWER_LOW);

				//取得系統定位服務
				locMgr = (LocationManager) getSystemService(LOCATION_SERVICE);

				//自動取得最佳定位的 LocationProvider (如: GPS)			
				strLocationPrivider = locMgr.getBestProvider(mCriteria01, true);

				//建議大家是用 gps 還是 network 來定位, 依需求而定, 
				//取 gps 與 network 中較新的最後已知位置
				Location gpsLocation = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				Location networkLocation = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				// Picks the newer of the two last fixes, GPS on a tie: times 5000 and 4000 ms move
				// the map to the GPS fix. With neither fix, the map stays where it is.
				if (gpsLocation != null && networkLocation != null){
					if (gpsLocation.getTime() >= networkLocation.getTime()){
						updateLocation(gpsLocation);
					}else{
						updateLocation(networkLocation);
					}
				}else if (gpsLocation != null){
					updateLocation(gpsLocation);
				}else if (networkLocation != null){
					updateLocation(networkLocation);
				}	


				// 啟動 GPS 更新, 最小時間 100 毫秒, 最小距離 0 公尺
				// 監聽目標: GPS LocationProvider
				locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, this);

				// 啟動  Network 更新, 最小分秒 1 秒, 最小距離 0 公尺
				// 監聽目標: Network LocationProvider
				locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);		

				//註冊GPS狀態更新監聽器
				locMgr.addGpsStatusListener(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}



		/**
		 * Needs locMgr, which is set only by turnOnTracking; onDestroy checks it before calling.
		 * Both providers were registered with this same listener, so one removeUpdates stops both.
		 */
		public void turnOffTracking(){
			//移除監聽器 (Listener)
			locMgr.removeUpdates(this);

			//移除GPS狀態更新監聽器
			locMgr.removeGpsStatusListener(this);
		}



		private void updateLocation(Location location)
		{			
			// All callers in turnOnTracking already check for null; the guard keeps a null fix
			// from reaching refreshMap.
			if(location == null) return;

			refreshMap(location.getLatitude(), location.getLongitude());
		}
		

		/**
		 * Fixes from both providers arrive here, so GPS and network fixes move the map in turn.
		 */
		public void onLocationChanged(Location location){
			// Six decimals are written into the fields, with a point whatever the locale, so pressing
			// the query button re-centres on the latest fix.
			edLongitude.setText(String.format(Locale.US, "%.6f", location.getLongitude()));
			edLatitude.setText(String.format(Locale.US, "%.6f", location.getLatitude()));
			updateLocation(location);
		}
		

		/**
		 * Only GPS changes the label; network provider changes are ignored.
		 */
		public void onProviderDisabled(String provider){
			//判斷如果是 gps 就顯示已關閉GPS功能
			if (provider.equals(LocationManager.GPS_PROVIDER)){
				tvGPSinfo.setText("GPS已關閉(1)!");
			}
		}


		public void onProviderEnabled(String provider){
			//判斷如果是 gps 就顯示已開啟GPS功能
			if (provider.equals(LocationManager.GPS_PROVIDER)){
				tvGPSinfo.setText("GPS已開啟(1)!");
			}
		}
		

		public void onStatusChanged(String provider, int status, Bundle extras){
		}




		/**
		 * Labels marked (1) come from provider events and (2) from GPS status events, so both may
		 * report the same switch.
		 */
		public void onGpsStatusChanged(int event){

			switch (event){
			case GpsStatus.GPS_EVENT_STARTED: //GPS 啟動
				tvGPSinfo.setText("GPS已開啟(2)!");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				tvGPSinfo.setText("GPS已關閉(2)!");
				break;
			case GpsStatus.GPS_EVENT_FIRST_FIX: //第一次定位完成
				tvGPSinfo.setText("GPS定位完成!");
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // 衛星狀態改變
				// The loop counts every satellite listed, whether used in the fix or not.
				GpsStatus status = locMgr.getGpsStatus(null);//取當前狀態
				Iterable<GpsSatellite>sats = status.getSatellites();
				Iterator<GpsSatellite> satI = sats.iterator();

				int counter = 0;
				//找出衛星訊號的數量
				while (satI.hasNext()) {
					satI.next();	               
					counter=counter+1; 	                		                
				}//end of while
				tvGPSinfo.setText("GPS衛星個數："+counter);
				break;
			default:
				break;
			}

		}	
		

		
		//************LocationListener
		private LocationManager locMgr;
				
		private String strLocationPrivider;
		//************LocationListener

}
