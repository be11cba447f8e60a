/*
 * Checks the sensor menu: its list adapter gives seven rows in a fixed order, and clicking a row
 * starts the screen for that sensor.
 */
package tw.telvaro.book.mysensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void listsTheSevenSensors() {
        String[] titles = {"三軸加速感應器", "重力加速度感應器", "磁極方位感應器",
                "光線感應器", "溫度感應器", "濕度感應器", "大氣壓力感應器"};
        ListView list = activity.getListView();
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Each row view is built fresh, with no recycled view, and must be a TextView holding
            // the title.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], row.getText().toString());
        }
    }

    @Test
    public void eachRowOpensItsScreen() {
        Class<?>[] screens = {AccelerometerTest.class, GravityTest.class, MagneticFieldTest.class,
                LightTest.class, TemperatureTest.class, HumidityTest.class, PressureTest.class};
        for (int i = 0; i < screens.length; i++) {
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent from its own click.
            shadowOf(activity.getListView()).performItemClick(i);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
