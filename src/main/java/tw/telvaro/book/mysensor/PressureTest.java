/*
 * Reads the barometer and draws its readings on a full-screen custom view. onCreate looks up the
 * pressure sensor and creates a listener only if one exists. onResume registers it at UI rate and
 * onPause unregisters it. The listener writes the activity's value fields and the circle radius,
 * then asks for a redraw, which prints the values and draws the circle.
 */
package tw.telvaro.book.mysensor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

public class PressureTest extends Activity {
	private SensorManager smgr;
	private Sensor sensor; 
	private boolean isSensorEnable;
	private int rotation; // 螢幕方向
	private MySensorEventListener listener = null;
	
	private float x, y, z, sx, sy, sz;
	
	private TestView tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv = new TestView(this);
		setContentView(tv);

	    // Read once, so onSensorChanged uses the orientation the screen had here.
	    rotation = getWindowManager().getDefaultDisplay().getRotation();

		// MainActivity.smgr is null when this screen starts without the list (say, restored after
		// its process was killed); then it gets its own manager.
		smgr = MainActivity.getSensorManager(this);
		sensor = smgr.getDefaultSensor(Sensor.TYPE_PRESSURE); // 大氣壓力感測
		if (sensor != null){
			isSensorEnable = true;
			listener = new MySensorEventListener();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isSensorEnable) {
			smgr.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (listener != null) {
			smgr.unregisterListener(listener);
		}
	}
	
	private class MySensorEventListener implements SensorEventListener{
		private boolean isNotFirst;
		private float zFirst;


		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			x = event.values[0]; // 毫巴(mbar) 
			// Pressure events carry values[0] in hPa, so y and z fall back to 0: 1013.2 upright
			// shows 1013.2 : 0.0 : 0.0 and sets cr to 30.
			y = event.values.length > 1 ? event.values[1] : 0;
			z = event.values.length > 2 ? event.values[2] : 0;
			
			// At ROTATION_90 or ROTATION_180 sx, sy and sz keep their old values, 0 at start.
			if (rotation == Surface.ROTATION_0){ // 垂直
				sx = x; sy = y; sz = z;
			} else if (rotation == Surface.ROTATION_270){ // 水平
				sx = -1*y; sy = -1*x; sz = z; 
			}
			
			tv.cr = z*10+30;
			tv.postInvalidate(); // onDraw()
			
		}
	}
	
	// 繪圖, Custom View
	private class TestView extends View{
		float cx, cy, cr;
		private Paint paintText, paintValue;
		private int viewW, viewH;
		private boolean isInited;
		
		public TestView(Context context) {
			super(context);
			setBackgroundColor(Color.BLACK);
			paintText = new Paint();
			paintText.setTextSize(36);
			paintText.setColor(Color.YELLOW);
			
			paintValue = new Paint();
			paintValue.setTextSize(36);
			paintValue.setColor(Color.RED);
			
		}
		private void init(){
			this.viewW = this.getWidth();
			this.viewH = this.getHeight();
			this.cx = this.viewW/2;
			this.cy = this.viewH/2;
			this.cr = 50;
			this.isInited = true;
		}
		@Override
		protected void onDraw(Canvas canvas) {
			// The first draw reads the laid-out size, centres the circle and resets cr to 50,
			// replacing any radius an earlier event set.
			if (!isInited){
				init();
				canvas.drawText(isSensorEnable?"大氣壓力感應器支援":"裝置不支援", viewW/8, viewH/8, paintText);
			}
			
			// 其它繪製的部份
			canvas.drawText(sx + " : " + sy + " : " + sz, viewW/8, viewH/8, paintValue);
			// Radius is |cr|; a positive cr draws yellow, otherwise red: cr = -20 gives a red
			// circle of radius 20.
			canvas.drawCircle(cx, cy, Math.abs(cr), cr>0?paintText:paintValue);
		}
	}
}
