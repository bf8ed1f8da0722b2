/*
 * Robolectric tests of the main settings screen. Each test seeds or inspects the "Settings"
 * preferences, drives widgets as a user would, and checks both the scrolling preview and what was
 * saved. Helpers read the preview's typeface, scroll start and background, and drive the colour
 * dialog and font list through their real listeners. The checks that a key is absent rely on each
 * test starting with empty preferences.
 */
package com.taldedex.ledblackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    /** Opens the app as Android does: set up, then window focus after the first layout. */
    static ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
    }

    static TextView preview(Activity activity) {
        return activity.findViewById(R.id.testo_scorrevole);
    }

    static String font(TextView view) {
        // Robolectric's typeface shadow records its source; the assertions here expect the family
        // name of an asset font to be its asset path.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /** Where the scroll stands at its first frame. */
    static float startX(TextView view) {
        Transformation transformation = new Transformation();
        // Samples the running animation at the current clock and reads the x translation from its
        // matrix, which at the first frame is how far right the text starts.
        view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    static int backgroundColor(Activity activity) {
        View layout = activity.findViewById(R.id.preview_layout);
        // The preview background is a GradientDrawable, so its colour comes from the default of
        // its colour state list, not from a ColorDrawable.
        return ((GradientDrawable) layout.getBackground()).getColor().getDefaultColor();
    }

    static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone only fires onProgressChanged; calling onStopTrackingTouch imitates
        // lifting the finger, which is when the app saves, as the speed test checks.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Opens the dialog with the button, touches the area at (x, y) of its size, sets the value. */
    static AlertDialog pick(Activity activity, int button, float x, float y, int value) {
        activity.findViewById(button).performClick();
        // Runs pending main-looper work so the dialog is showing and laid out before it is fetched
        // and its area is measured.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View area = dialog.findViewById(R.id.hs_area);
        // Coordinates are fractions of the area scaled to pixels, so (0, 0) is the top-left corner
        // whatever the screen size.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                x * area.getWidth(), y * area.getHeight(), 0));
        ((SeekBar) dialog.findViewById(R.id.value_bar)).setProgress(value);
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        // AlertDialog buttons post their listener call and the dismiss through a handler, so the
        // looper must run before results are checked.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens Font_selector with the button; picks the serif font, or backs out; hands the result back. */
    static void chooseFont(MainActivity activity, boolean serif) {
        activity.findViewById(R.id.font_selector).performClick();
        // The recorded intent both builds the selector and is handed back with the result, so the
        // two stay paired.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Font_selector selector = Robolectric.buildActivity(Font_selector.class, request).setup().get();
        ListView list = selector.getListView();
        // The test assets hold exactly two fonts; the serif one is found by name rather than by
        // assuming which comes first.
        assertEquals(2, list.getCount());
        if (serif) {
            int position = "dejavu_serif.ttf".equals(list.getItemAtPosition(0)) ? 0 : 1;
            list.performItemClick(null, position, position);
        } else {
            // A back press finishes with RESULT_CANCELED and no data intent.
            selector.onBackPressed();
        }
        assertTrue(selector.isFinishing());
        // Delivers the selector's result to MainActivity's onActivityResult, as the system would.
        shadowOf(activity).receiveResult(request, shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
    }

    @Test
    public void openingRestoresEverySavedSettingAndScrollsFromTheRightEdge() {
        prefs().edit().putString("testo_salvato", "HELLO").putInt("current_speed", 9000)
                .putInt("current_size", 70).putBoolean("compat_mode", true)
                .putInt("text_color", Color.RED).putInt("background_color", Color.BLUE)
                .putString("font", "fonts/dejavu_serif.ttf").commit();
        MainActivity activity = open().get();
        TextView preview = preview(activity);

        assertEquals("HELLO", ((EditText) activity.findViewById(R.id.text_to_show)).getText().toString());
        assertEquals("HELLO", preview.getText().toString());
        // Duration is 30500 minus the saved speed: 9000 gives 21500 ms.
        assertEquals(30500 - 9000, preview.getAnimation().getDuration());
        // The saved size is in pixels: 70 gives text 70 px high.
        assertEquals(70, preview.getTextSize(), 0.5f);
        assertTrue(((CompoundButton) activity.findViewById(R.id.compat_switch)).isChecked());
        assertEquals(Color.RED, preview.getCurrentTextColor());
        assertEquals(Color.BLUE, backgroundColor(activity));
        assertEquals("fonts/dejavu_serif.ttf", font(preview));
        // The scroll starts one preview width to the right, so the text enters from the right
        // edge.
        assertEquals(activity.findViewById(R.id.preview_layout).getWidth(), startX(preview), 0.5f);
    }

    @Test
    public void editedTextShowsRestartsAndIsSaved() {
        MainActivity activity = open().get();
        Animation before = preview(activity).getAnimation();

        ((EditText) activity.findViewById(R.id.text_to_show)).setText("LED ON");

        assertEquals("LED ON", preview(activity).getText().toString());
        // A new Animation object shows the scroll was restarted, not just given new text.
        assertNotSame(before, preview(activity).getAnimation());
        assertEquals("LED ON", prefs().getString("testo_salvato", null));
    }

    @Test
    public void speedBarSetsThePassTimeAndSavesOnRelease() {
        MainActivity activity = open().get();
        SeekBar speed = activity.findViewById(R.id.seek_speed);

        speed.setProgress(10000);
        // Progress 10000 gives 30500 - 10000 = 20500 ms straight away, but nothing is saved until
        // release.
        assertEquals(20500, preview(activity).getAnimation().getDuration());
        assertFalse(prefs().contains("current_speed"));
        release(speed, 10000);
        assertEquals(10000, prefs().getInt("current_speed", 0));
    }

    @Test
    public void sizeBarSetsPixelsUpToFourFifthsOfThePreviewAndSavesOnRelease() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Height is read before window focus; the bar's max is then height minus a fifth by
        // integer division, so 1001 px gives 801.
        int height = controller.get().findViewById(R.id.preview_layout).getHeight();
        SeekBar size = controller.windowFocusChanged(true).get().findViewById(R.id.seek_size);

        assertEquals(height - height / 5, size.getMax());
        release(size, 80);
        assertEquals(80, preview(controller.get()).getTextSize(), 0.5f);
        assertEquals(80, prefs().getInt("current_size", 0));
    }

    @Test
    public void textColourPickGoesToThePreviewAndIsSaved() {
        MainActivity activity = open().get();

        // Top left is hue 0 at full saturation: at full value, pure red.
        press(pick(activity, R.id.text_color, 0, 0, 100), AlertDialog.BUTTON_POSITIVE);

        assertEquals(Color.RED, preview(activity).getCurrentTextColor());
        assertEquals(Color.RED, prefs().getInt("text_color", 0));
    }

    @Test
    public void backgroundColourPickGoesToThePreviewAndIsSaved() {
        MainActivity activity = open().get();

        // A third of the way across is hue 120: at half value, dark green.
        press(pick(activity, R.id.background_color, 1 / 3f, 0, 50), AlertDialog.BUTTON_POSITIVE);

        // Hue 120 at full saturation and value 0.5 gives a green channel of 0x80.
        assertEquals(0xff008000, backgroundColor(activity));
        assertEquals(0xff008000, prefs().getInt("background_color", 0));
    }

    @Test
    public void cancelledPickChangesNothing() {
        MainActivity activity = open().get();

        AlertDialog dialog = pick(activity, R.id.text_color, 0.5f, 1, 100);
        // The bottom edge has no saturation, so the colour so far is white.
        assertEquals(Color.WHITE, ((ColorDrawable) dialog.findViewById(R.id.swatch).getBackground()).getColor());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);

        // Cyan is the text colour when none was saved, so the preview kept its starting colour.
        assertEquals(Color.CYAN, preview(activity).getCurrentTextColor());
        assertFalse(prefs().contains("text_color"));
    }

    @Test
    public void chosenFontComesBackToThePreviewAndIsSaved() {
        MainActivity activity = open().get();
        chooseFont(activity, true);

        assertEquals("fonts/dejavu_serif.ttf", font(preview(activity)));
        assertEquals("fonts/dejavu_serif.ttf", prefs().getString("font", null));
    }

    @Test
    public void backingOutOfTheFontListChangesNothing() {
        MainActivity activity = open().get();
        chooseFont(activity, false);

        // edundot.ttf is the font used while none is saved.
        assertEquals("fonts/edundot.ttf", font(preview(activity)));
        assertFalse(prefs().contains("font"));
    }

    @Test
    public void eachResumeAsksForABanner() {
        ActivityController<MainActivity> controller = open();
        View adView = controller.get().findViewById(R.id.adView);
        // The AdView here keeps its last request as the tag, so the tag identifies each load.
        Object first = adView.getTag();

        controller.pause().resume();

        assertTrue(adView.getTag() instanceof AdRequest);
        // A different request object shows that loadAd ran again on resume, not only once at
        // creation.
        assertNotSame(first, adView.getTag());
    }
}
