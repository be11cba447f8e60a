/*
 * Shows the relative humidity sensor's values as text, with a circle at the view's centre whose
 * radius comes from the third value. onCreate reads the display rotation and looks up the sensor,
 * onResume registers the listener and onPause removes it. Each event copies up to three values,
 * remaps them for ROTATION_0 or ROTATION_270 into sx, sy and sz, sets the view's cr and posts a
 * redraw. Other rotations leave sx, sy and sz at their previous values.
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

public class HumidityTest extends Activity {
	private TestView tv;
	private boolean isSensorEnable;
	private SensorManager smgr;
	private Sensor sensor;
	private MySensorEventListener listener = null;
	private float x,y,z;	// 一般的參考值
	private float sx,sy,sz; // 經過方向的值
	private int rotation; // 方向
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tv = new TestView(this);
		setContentView(tv);
		
		rotation = getWindowManager().getDefaultDisplay().getRotation();
		
		smgr = MainActivity.getSensorManager(this);
		
		sensor = smgr.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
		if (sensor != null){
			isSensorEnable = true;
			listener = new MySensorEventListener();
		}
		
	}

	private class MySensorEventListener implements SensorEventListener{

		private float zFirst;
		private boolean isNotFirst;
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// The first three entries of values are taken as x, y and z, without scaling; one that
			// the event lacks reads as 0.
			x = event.values[0];
			y = event.values.length > 1 ? event.values[1] : 0;
			z = event.values.length > 2 ? event.values[2] : 0;
			
			// 調整方向
			if (rotation == Surface.ROTATION_0){
				//0: x:右+  y:上+  z:螢幕裡-
				sx = x;
				sy = y;
				sz = z;
			}else if(rotation == Surface.ROTATION_270){
				// At ROTATION_270 a one-value event has y = 0, so sx = -1f * 0 is -0.0 and the
				// text shows -0.0.
				sx = -1f * y;
				sy = -1f * x;
				sz = z;
			}
			
			// For a one-value event z is 0, so cr is 30 every time; only a third value changes it,
			// and z = 2 gives 50.
			tv.cr = 30f + z*10f;
			
			tv.postInvalidate();
			
			// 如果沒有轉向, x是水平, y是直立, z是厚薄
			// x的方向是向右正, 向左負
			// y的方向是向上正, 向下負
			// z的方向是螢幕向外正, 螢幕向裡負			
		}
		
	}
	
	private class TestView extends View {
		private int viewW,viewH;
		float cx,cy,cr;
		private boolean isInited;
		private Paint paintText, paintValue;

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
		
		// 初始化一些變數, 這裡是因為第一次執行onDraw時,
		// view物件尚未得到高度和寬度
		private void init(){
			viewW = getWidth();
			viewH = getHeight();
			
			cx = viewW/2;
			cy = viewH/2;
			// init resets cr to 50; the next event sets it back to 30 + z*10.
			cr = 50;
			
			isInited = true;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			if (!isInited){
				init();
				canvas.drawText(
						isSensorEnable ? "相對濕度感應器支援" : "裝置不支援", 
						viewW/8, viewH/8, paintText);				
			}
			
			// String concatenation prints each float in full, so 45.5 shows as 45.5, and y and z
			// show as 0.0 when the event has only one value.
			canvas.drawText(""+sx+" : "+sy+" : "+sz, 
						viewW/8, viewH/8, paintValue);
			
			// A cr of 0 or below selects the red paint; Math.abs keeps the drawn radius
			// non-negative.
			canvas.drawCircle(cx, cy, Math.abs(cr), cr>0?paintText:paintValue);
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isSensorEnable){
			smgr.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (listener!=null) smgr.unregisterListener(listener);
	}
}
