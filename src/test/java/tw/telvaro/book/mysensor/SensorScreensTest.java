/*
 * Opens each sensor screen the way the menu does, feeds it events through Robolectric's shadow of
 * the shared MainActivity.smgr, and reads back what the screen's view draws from a shadow canvas.
 * A sensor, if any, must be added before a screen is opened. Events then go to whatever listeners
 * are registered at that moment, so loops that open several screens pause each one and remove its
 * sensor before the next. The worked numbers in the comments below trace raw sensor values to the
 * text, circle and line the screens draw.
 */
package tw.telvaro.book.mysensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.view.Surface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowCanvas.CirclePaintHistoryEvent;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
    /**
     * Built first: field initialisers run in order, and the next line reads MainActivity.smgr.
     */
    private final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowSensorManager sensors = shadowOf(MainActivity.smgr);
    /**
     * The screen most recently opened and the sensor most recently added; draw and send act on
     * these.
     */
    private ActivityController<? extends Activity> screen;
    private Sensor sensor;

    /** Taps the menu row and starts the screen it asks for; sensorType 0 adds no sensor. */
    private void open(int row, int sensorType) throws ClassNotFoundException {
        // The sensor must be registered before setup below, so the screen finds it when it starts;
        // with none, the screen shows its unsupported message.
        if (sensorType != 0) {
            sensor = ShadowSensor.newInstance(sensorType);
            sensors.addSensor(sensor);
        }
        shadowOf(menu.getListView()).performItemClick(row);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The screen is built from the menu's own intent and set up at once, so any listener is
        // registered by the time open returns.
        screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup();
    }

    private ShadowCanvas draw() {
        // The screen's view is the first child of the content frame; drawing it on a new canvas
        // each time keeps the history to this one pass, so index 0 is the first item this draw
        // produced.
        Canvas canvas = new Canvas();
        ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).draw(canvas);
        return shadowOf(canvas);
    }

    private void send(float... values) {
        // Builds an event for the last added sensor with the given values; the shadow hands it to
        // each registered listener before returning.
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    private void assertListensUntilPause() {
        // Exactly one listener while the screen runs, none once it is paused.
        assertEquals(1, sensors.getListeners().size());
        screen.pause();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void everyScreenWithoutItsSensorSaysSoAndListensToNothing() throws Exception {
        // Rows 0 to 6 with no sensor added: each screen draws the unsupported message first and
        // registers no listener.
        for (int row = 0; row < 7; row++) {
            open(row, 0);
            assertEquals("裝置不支援", draw().getDrawnTextEvent(0).text);
            assertTrue(sensors.getListeners().isEmpty());
        }
    }

    @Test
    public void accelerometerMovesTheBallAndKeepsItInsideTheView() throws Exception {
        open(0, Sensor.TYPE_ACCELEROMETER);
        CirclePaintHistoryEvent start = draw().getDrawnCircle(0);
        // At rotation 0, x = 1 moves the ball 7 left and y = 2 moves it 14 down, 7 per unit.
        send(1f, 2f, 9.8f);
        CirclePaintHistoryEvent moved = draw().getDrawnCircle(0);
        assertEquals(start.centerX - 7, moved.centerX, 1e-3);
        assertEquals(start.centerY + 14, moved.centerY, 1e-3);
        // A tilt of 1000 would throw the ball thousands of pixels out; the ball must stay exactly
        // where it was, not be placed at an edge.
        send(-1000f, 1000f, 0f);
        CirclePaintHistoryEvent kept = draw().getDrawnCircle(0);
        assertEquals(moved.centerX, kept.centerX, 1e-3);
        assertEquals(moved.centerY, kept.centerY, 1e-3);
        assertListensUntilPause();
    }

    @Test
    public void accelerometerTurnsTiltIntoScreenAxesAtRotations90And180() throws Exception {
        int[] rotations = {Surface.ROTATION_90, Surface.ROTATION_180};
        // For the same (1, 2) tilt: at 90 the ball moves 14 right and 7 down, axes swapped; at 180
        // it moves 7 right and 14 up, both signs flipped from rotation 0.
        float[][] steps = {{14f, 7f}, {7f, -14f}};
        for (int i = 0; i < rotations.length; i++) {
            // Rotation is set before open so the new screen sees it.
            shadowOf(menu.getWindowManager().getDefaultDisplay()).setRotation(rotations[i]);
            open(0, Sensor.TYPE_ACCELEROMETER);
            CirclePaintHistoryEvent start = draw().getDrawnCircle(0);
            send(1f, 2f, 9.8f);
            CirclePaintHistoryEvent moved = draw().getDrawnCircle(0);
            assertEquals(start.centerX + steps[i][0], moved.centerX, 1e-3);
            assertEquals(start.centerY + steps[i][1], moved.centerY, 1e-3);
            // Pausing and removing the sensor leaves the next pass with one listener and one
            // accelerometer.
            screen.pause();
            sensors.removeSensor(sensor);
        }
    }

    @Test
    public void everyScreenStartsWithoutTheMenuAfterTheProcessIsRestored() {
        // A null smgr is what a screen finds when it starts without the menu in the same process;
        // the test passes if every screen sets up without throwing.
        MainActivity.smgr = null;
        Class<?>[] screens = {AccelerometerTest.class, GravityTest.class, MagneticFieldTest.class,
                LightTest.class, TemperatureTest.class, HumidityTest.class, PressureTest.class};
        for (Class<?> screenClass : screens) {
            Robolectric.buildActivity(screenClass.asSubclass(Activity.class)).setup();
        }
    }

    @Test
    public void gravityShowsScaledValuesAndARadiusRedWhenNegative() throws Exception {
        open(1, Sensor.TYPE_GRAVITY);
        draw();
        send(0.123f, 0.456f, -5f);
        ShadowCanvas canvas = draw();
        // x and y are scaled by 100 and cut to whole numbers, 0.123 to 12 and 0.456 to 45 (not
        // 46), while z is printed as a float.
        assertEquals("12:45:-5.0", canvas.getDrawnTextEvent(0).text);
        // With z = -5 the circle has radius 20 and is red; with z = 1 below it has radius 40 and
        // is yellow.
        assertEquals(20, canvas.getDrawnCircle(0).radius, 1e-3);
        assertEquals(Color.RED, canvas.getDrawnCircle(0).paint.getColor());
        send(0f, 0f, 1f);
        CirclePaintHistoryEvent circle = draw().getDrawnCircle(0);
        assertEquals(40, circle.radius, 1e-3);
        assertEquals(Color.YELLOW, circle.paint.getColor());
        assertListensUntilPause();
    }

    @Test
    public void magneticFieldDrawsALineFromTheCentreAlongTheField() throws Exception {
        open(2, Sensor.TYPE_MAGNETIC_FIELD);
        draw();
        send(10f, 20f, 30f);
        ShadowCanvas canvas = draw();
        // 10 and 20 become 40 and -80, x times 4 and y times -4, with z printed unchanged.
        assertEquals("40:-80:30.0", canvas.getDrawnTextEvent(0).text);
        // The third line drawn is the field line: it starts at the centre of the first circle and
        // ends 40 right and 80 up.
        ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(2);
        assertEquals(line.startX + 40, line.stopX, 1e-3);
        assertEquals(line.startY - 80, line.stopY, 1e-3);
        assertEquals(canvas.getDrawnCircle(0).centerX, line.startX, 1e-3);
        assertEquals(canvas.getDrawnCircle(0).centerY, line.startY, 1e-3);
        assertListensUntilPause();
    }

    @Test
    public void singleValueSensorsShowTheirValueAndTheBaseRadius() throws Exception {
        // Rows 3 to 6 in order, each paired with its own single-value sensor type.
        int[] types = {Sensor.TYPE_LIGHT, Sensor.TYPE_AMBIENT_TEMPERATURE,
                Sensor.TYPE_RELATIVE_HUMIDITY, Sensor.TYPE_PRESSURE};
        for (int i = 0; i < types.length; i++) {
            open(3 + i, types[i]);
            draw();
            send(120f);
            ShadowCanvas canvas = draw();
            // A single value is shown with 0.0 for the two missing ones, and the radius stays at
            // 30.
            assertEquals("120.0 : 0.0 : 0.0", canvas.getDrawnTextEvent(0).text);
            assertEquals(30, canvas.getDrawnCircle(0).radius, 1e-3);
            assertListensUntilPause();
            // Removed so the next pass has only its own sensor.
            sensors.removeSensor(sensor);
        }
    }

    @Test
    public void temperatureFallsBackToTheOldTemperatureSensor() throws Exception {
        // Only the older TYPE_TEMPERATURE sensor is added; the temperature screen must still find
        // it and listen to it.
        open(4, Sensor.TYPE_TEMPERATURE);
        draw();
        send(25f);
        assertEquals("25.0 : 0.0 : 0.0", draw().getDrawnTextEvent(0).text);
        assertListensUntilPause();
    }
}
