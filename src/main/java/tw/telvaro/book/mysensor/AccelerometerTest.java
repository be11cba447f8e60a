/*
 * Rolls a circle around a full-screen view by accelerometer tilt. onCreate builds the view, reads
 * the display rotation once and looks up the sensor; onResume registers the listener and onPause
 * removes it. Each event scales the first two axes by 7, remaps them to screen axes for the stored
 * rotation, moves the circle's centre through addCX and addCY, and posts a redraw.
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

public class AccelerometerTest extends Activity {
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
		
		// Read only here, so the remap in onSensorChanged keeps using the orientation the screen
		// had when it was created.
		rotation = getWindowManager().getDefaultDisplay().getRotation();
		
		// MainActivity.onCreate fills this static manager. A screen started without that list
		// (say, restored after its process was killed) gets its own.
		smgr = MainActivity.getSensorManager(this);
		
		sensor = smgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// With no accelerometer, listener stays null and isSensorEnable stays false, so onResume
		// registers nothing and onPause skips unregistering.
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
			// Scaling by 7 turns each reading into a pixel step per event: values (1, 2) give x =
			// 7 and y = 14.
			x = event.values[0]*7;
			y = event.values[1]*7;
			z = event.values[2];
			
			// 調整方向
			if (rotation == Surface.ROTATION_0){
				//0: x:右+  y:上+  z:螢幕裡-
				sx = x;
				sy = y;
				sz = z;
			}else if(rotation == Surface.ROTATION_90){
				// ROTATION_90 swaps the axes: with x = 7 and y = 14 this gives sx = -14 and sy =
				// 7.
				sx = -1f * y;
				sy = x;
				sz = z;
			}else if(rotation == Surface.ROTATION_180){
				sx = -1f * x;
				sy = -1f * y;
				sz = z;
			}else if(rotation == Surface.ROTATION_270){
				sx = y;
				sy = -1f * x;
				sz = z;
			}
			
			// Each event adds another step, so the ball keeps rolling while the tilt holds.
			tv.addCX(-1f*sx);
			tv.addCY(sy);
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
			
			// Integer division happens before the float store, so a width of 1081 puts cx at 540.
			cx = viewW/2;
			cy = viewH/2;
			cr = 50;
			
			isInited = true;
		}
		
		// 控制x,y軸移動的方法
		void addCX(float addX){
			// A step is taken only when the whole circle stays inside 0..viewW; a step that would
			// cross an edge is dropped, not clamped. With viewW 1080, cr 50 and cx 1025, adding 7
			// gives 1082, so cx stays 1025. Before init, viewW and cr are both 0, so any nonzero
			// step is refused.
			if (cx+cr+addX <= viewW && cx-cr+addX >=0) cx+=addX;
		}
		
		void addCY(float addY){
			if (cy+cr+addY <= viewH && cy-cr+addY >=0) cy+=addY;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// The support text is drawn only on the pass that runs init; later redraws show only
			// the circle.
			if (!isInited){
				init();
				canvas.drawText(
						isSensorEnable ? "三軸加速器支援"+rotation : "裝置不支援", 
						viewW/4, viewH/4, paintText);				
			}
			canvas.drawCircle(cx, cy, cr, paintText);
			
		}		
	}
	
	// 自動重力表要先註冊, 不用時反註冊
	@Override
	protected void onResume() {
		super.onResume();
		if (isSensorEnable){
			// Each event adds one step, so the delivery rate chosen here also sets how fast the
			// circle moves.
			smgr.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (listener!=null) smgr.unregisterListener(listener);
	}
}
