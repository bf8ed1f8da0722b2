/*
 * Robolectric tests of the full-screen scroll that the main screen's Start button opens. Each test
 * sets values on the main screen or in the shared preferences, then presses Start. It then checks
 * that the new activity shows those values. MainActivityTest's helpers are reused for preferences,
 * opening, fonts and the scroll start.
 */
package com.taldedex.ledblackboard;

import static com.taldedex.ledblackboard.MainActivityTest.font;
import static com.taldedex.ledblackboard.MainActivityTest.open;
import static com.taldedex.ledblackboard.MainActivityTest.prefs;
import static com.taldedex.ledblackboard.MainActivityTest.startX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestoScorrevoleTest {

    /** Presses Start on the main screen and opens what it starts, with window focus. */
    static ActivityController<TestoScorrevole> start(MainActivity main) {
        main.findViewById(R.id.start_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if Start launches anything else, before trying to build it.
        assertEquals(TestoScorrevole.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TestoScorrevole.class, intent).setup().windowFocusChanged(true);
    }

    @Test
    public void startScrollsTheTextFullScreenAndSwallowsTouches() {
        prefs().edit().putInt("text_color", Color.YELLOW).putInt("background_color", Color.BLUE)
                .putString("font", "fonts/dejavu_serif.ttf").commit();
        MainActivity main = open().get();
        ((EditText) main.findViewById(R.id.text_to_show)).setText("HELLO");
        ((SeekBar) main.findViewById(R.id.seek_speed)).setProgress(5000);
        SeekBar size = main.findViewById(R.id.seek_size);
        size.setProgress(60);
        ActivityController<TestoScorrevole> controller = start(main);
        TestoScorrevole activity = controller.get();
        TextView text = activity.findViewById(R.id.testo_scorrevole);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);

        assertEquals("HELLO", text.getText().toString());
        // Speed 5000 gives 30500 - 5000 = 25500 ms, the same rule as the preview.
        assertEquals(25500, text.getAnimation().getDuration());
        // Here the text starts a full screen width to the right, not a preview width.
        assertEquals(screen.x, startX(text), 0.5f);
        // The size is rescaled from the preview to the screen as progress over the bar's max,
        // times screen height: 60 of a max of 800 on a 1600 px screen gives 120 px.
        assertEquals(60 * screen.y / size.getMax(), text.getTextSize(), 0.5f);
        assertEquals("fonts/dejavu_serif.ttf", font(text));
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.activity_testo_scorrevole)
                .getBackground()).getColor());
        // The overlay reports a touch as handled, so it does not pass on to the views beneath.
        assertTrue(activity.findViewById(R.id.protect_touch)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        controller.pause();
        // Leaving the screen ends it: a pause alone sets isFinishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compatModeChoosesASoftwareLayerElseAHardwareOne() {
        MainActivity main = open().get();
        View scroll = start(main).get().findViewById(R.id.scrollview);
        // With compat mode off, the default when nothing is saved, the scroll view gets a hardware
        // layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, scroll.getLayerType());

        // One click toggles the switch and saves compat_mode at once, and the next Start reads it.
        main.findViewById(R.id.compat_switch).performClick();
        assertTrue(prefs().getBoolean("compat_mode", false));
        scroll = start(main).get().findViewById(R.id.scrollview);
        assertEquals(View.LAYER_TYPE_SOFTWARE, scroll.getLayerType());
    }
}
