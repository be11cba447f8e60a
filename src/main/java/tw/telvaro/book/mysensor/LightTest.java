/*
 * Displays the light sensor's values as text, plus a circle at the centre of the view. There is no
 * rotation remap: each event copies up to three values straight into sx, sy and sz, sets the
 * circle's radius from the third value and posts a redraw. The listener exists only when the
 * device has a light sensor; it is registered in onResume and removed in onPause.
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
import android.view.View;

public class LightTest extends Activity {
	private TestView tv;
	private boolean isSensorEnable;
	private SensorManager smgr;
	private Sensor sensor;
	private MySensorEventListener listener = null;
	private float x,y,z;	// 一般的參考值
	private float sx,sy,sz; // 經過方向的值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tv = new TestView(this);
		setContentView(tv);
		
		smgr = MainActivity.getSensorManager(this);
		
		sensor = smgr.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (sensor != null){
			isSensorEnable = true;
			listener = new MySensorEventListener();
		}
		
	}

	private class MySensorEventListener implements SensorEventListener{

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) {
			x = event.values[0];
			// The lengths are checked because an event may carry fewer than three values; any
			// missing entry reads as 0.
			y = event.values.length > 1 ? event.values[1] : 0;
			z = event.values.length > 2 ? event.values[2] : 0;
			
			sx = x;
			sy = y;
			sz = z;
			
			// For a one-value event z is 0, so cr is always 30; z = -4 would give cr = -10, which
			// is drawn as radius 10 in red.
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
			// cr is reset to 50 on the first draw, then replaced by 30 + z*10 at the next event.
			cr = 50;
			
			isInited = true;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			if (!isInited){
				init();
				// The support text appears only on the pass that runs init, at the same spot where
				// the values are drawn below.
				canvas.drawText(
						isSensorEnable ? "光線感應器支援" : "裝置不支援", 
						viewW/8, viewH/8, paintText);				
			}
			
			// String concatenation prints each float in full, so a reading of 120.0 shows as 120.0
			// : 0.0 : 0.0.
			canvas.drawText(""+sx+" : "+sy+" : "+sz, 
						viewW/8, viewH/8, paintValue);
			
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
