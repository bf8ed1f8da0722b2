/*
 * Keeps one hue-saturation-value array that both the touch area and the value bar write, and that
 * both the swatch and the OK button read, so the latest edit from either control wins. The array
 * starts from the initial colour. Each change repaints the swatch at once, and only OK passes the
 * current array on, converted back to a colour.
 */
package com.taldedex.ledblackboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Colour picker: hue and saturation from a touch on the area, value from the bar, the colour so
 * far in the swatch. OK hands it, with full alpha, to the listener; Cancel hands nothing on.
 */
public class HSVColorPickerDialog extends AlertDialog {

    public interface OnColorSelectedListener {
        void colorSelected(Integer color);
    }

    /**
     * Shared state: [0] is hue in 0 to 360, [1] is saturation in 0 to 1 and [2] is value in 0 to
     * 1. It is filled from the initial colour before any view exists.
     */
    private final float[] hsv = new float[3];
    private final View swatch;

    public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        Color.colorToHSV(initialColor, hsv);

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_hsv, null);
        swatch = layout.findViewById(R.id.swatch);

        // Hue runs left to right, saturation from full at the top to none at the bottom.
        View area = layout.findViewById(R.id.hs_area);
        // The hue strip with a transparent-to-white overlay matches the mapping in onTouch, so the
        // area shows roughly the colour a touch there picks at full value.
        area.setBackground(new LayerDrawable(new Drawable[]{
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.RED,
                        Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}),
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{0x00ffffff, Color.WHITE})}));
        area.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Position is clamped to 0..1 of the view, so a drag past an edge pins to the
                // border; x at a third of the width gives hue 120. Every motion event, not only a
                // press, updates the colour.
                hsv[0] = 360 * Math.max(0, Math.min(1, event.getX() / v.getWidth()));
                // Y is inverted: the top edge gives saturation 1 and the bottom edge gives 0,
                // which is white at full value.
                hsv[1] = 1 - Math.max(0, Math.min(1, event.getY() / v.getHeight()));
                showColor();
                return true;
            }
        });

        SeekBar valueBar = layout.findViewById(R.id.value_bar);
        // Set before the listener is attached, so hsv[2] keeps its exact starting value until the
        // bar is moved. Only the bar shows it rounded to whole percent.
        valueBar.setProgress(Math.round(hsv[2] * 100));
        valueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 50 gives value 0.5.
                hsv[2] = progress / 100f;
                showColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.colorSelected(Color.HSVToColor(hsv));
            }
        });
        // A null listener still lets the button dismiss the dialog, so Cancel closes without
        // calling the listener.
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
        // Paints the swatch with the initial colour before any input arrives.
        showColor();
    }

    private void showColor() {
        swatch.setBackgroundColor(Color.HSVToColor(hsv));
    }
}
