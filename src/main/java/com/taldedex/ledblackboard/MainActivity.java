/*
 * Builds the settings screen of a scrolling-text display: the user types a message and sets speed,
 * size, text color, background color, font and a compat switch, while a small preview scrolls the
 * text live. Every setting is committed to the "Settings" preferences, which onResume and
 * onWindowFocusChanged read back into the widgets; setting the saved text there fires the text
 * watcher, which restarts the preview. startanimation is the one method that builds the preview
 * animation, and it is called from the listeners and onResume. The Start button passes text, speed
 * and size values to TestoScorrevole by intent, and the font picker returns an asset path through
 * onActivityResult with request code 1.
 */
package com.taldedex.ledblackboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    /**
     * Supplies the display width and height used for the preview's aspect ratio.
     */
    private Tools tools;

    private Typeface myTypeface;
    private EditText text_to_show;
    private Button start_button;
    private TextView testo_scorrevole;
    private RelativeLayout preview_layout;
    private SeekBar seek_speed,seek_size;
    private HorizontalScrollView scrollview;
    private Switch compat_switch;
    private Button textcolor;
    private Button backgroundcolor;
    private TextView speed_text,size_text;
    private Button font_selector;
    private Display display;

    private Paint mPaint;

    private int speed;
    private int curr_size;
    private int curr_speed;


    /**
     * The same "Settings" file that TestoScorrevole reads for font, colors and compat mode.
     */
    private SharedPreferences prefs;
    /**
     * One editor is reused by every listener, and each put is followed by commit, so the value is
     * written before the listener returns.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Bind layout to the code
        start_button = findViewById(R.id.start_button);
        text_to_show = findViewById(R.id.text_to_show);
        testo_scorrevole = findViewById(R.id.testo_scorrevole);
        preview_layout = findViewById(R.id.preview_layout);
        seek_speed = findViewById(R.id.seek_speed);
        scrollview = findViewById(R.id.scrollview);
        seek_size = findViewById(R.id.seek_size);
        compat_switch = findViewById(R.id.compat_switch);
        textcolor = findViewById(R.id.text_color);
        backgroundcolor = findViewById(R.id.background_color);
        speed_text = findViewById(R.id.speed_text);
        size_text = findViewById(R.id.size_text);
        font_selector = findViewById(R.id.font_selector);



        display = getWindowManager().getDefaultDisplay();
        tools  = new Tools();


        //Recover SharedPreference
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        editor = prefs.edit();






        textcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at a fixed starting color; the chosen color goes to the preview
                // text and is committed under "text_color", which onResume and TestoScorrevole
                // read back.
                HSVColorPickerDialog cpd = new HSVColorPickerDialog(MainActivity.this, 0xff4488cc, new HSVColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void colorSelected(Integer color) {
                        testo_scorrevole.setTextColor(color);
                        editor.putInt("text_color",color);
                        editor.commit();
                    }
                });
                cpd.setTitle("Pick a color");
                cpd.show();
            }
        });

        font_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Font_selector.class);
                // Request code 1 is the value onActivityResult checks before it applies the
                // returned font.
                startActivityForResult(intent,1);


            }
        });

        backgroundcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSVColorPickerDialog cpd = new HSVColorPickerDialog(MainActivity.this, 0xff4488cc, new HSVColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void colorSelected(Integer color) {
                        // The color is stored under "background_color"; the cast below requires
                        // the preview layout's background to be a GradientDrawable, or it throws
                        // ClassCastException.
                        editor.putInt("background_color",color);
                        editor.commit();
                        ((GradientDrawable) preview_layout.getBackground())
                                .setColor(color);
                    }
                });
                cpd.setTitle("Pick a color");
                cpd.show();
            }
        });

       //Click on Start Button run the animation
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TestoScorrevole.class);
                // Speed and size are sent as raw seek bar values plus the size bar's maximum, so
                // the full-screen activity can rescale the size to its own height as curr_size *
                // height / maxsize.
                intent.putExtra("text",text_to_show.getText().toString());
                intent.putExtra("speed",seek_speed.getProgress());
                intent.putExtra("maxsize",seek_size.getMax());
                intent.putExtra("curr_size",seek_size.getProgress());
                intent.putExtra("text_color",testo_scorrevole.getTextColors());
                startActivity(intent);

            }
        });
        compat_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is only stored here; TestoScorrevole reads it to choose software or
                // hardware layer rendering.
                editor.putBoolean("compat_mode",isChecked);
                editor.commit();
            }
        });

        //Recover font name from SharedPreference
        myTypeface = Typeface.createFromAsset(getAssets(), prefs.getString("font","fonts/edundot.ttf"));
        // Without a saved "font" entry, the bundled default asset path is used.
        testo_scorrevole.setTypeface(myTypeface);


        //Text Changed listener

        text_to_show.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit restarts the preview so the travel distance matches the new text
                // width, and saves the text; the setText calls in onResume and
                // onWindowFocusChanged also pass through here.
                testo_scorrevole.setText(text_to_show.getText().toString());
                startanimation(testo_scorrevole,preview_layout,0);
                //save text to SharedPreference
                editor.putString("testo_salvato",text_to_show.getText().toString());
                editor.commit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });





        //SeekBarSpeedChanged listener
        seek_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // startanimation reads the bar's progress itself, so dragging rebuilds the
                // animation with a duration of 30500 minus the new value; the value is saved only
                // when the drag ends.
                startanimation(testo_scorrevole,preview_layout,progress);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("current_speed",seekBar.getProgress());
                editor.commit();
                testo_scorrevole.requestLayout();
            }
        });

        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as a pixel size, so the maximum set in
                // onWindowFocusChanged caps the preview text at four fifths of the preview height.
                testo_scorrevole.setTextSize(TypedValue.COMPLEX_UNIT_PX,progress);
                Log.d("MYLOG","MAX: " + seek_size.getMax() + " ACTUAL: " + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                editor.putInt("current_size",seek_size.getProgress());
                editor.commit();
                scrollview.requestLayout();
                // Restarting after the drag recomputes the travel distance from the resized text's
                // width.
                startanimation(testo_scorrevole,preview_layout,0);
            }
        });


    }

    /**
     * Divides pixels by the scaled density; for example, 540 px at a scaledDensity of 3.0 gives
     * 180 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }
    /**
     * Replaces any running preview animation with an endless linear slide from x equal to the
     * container width to minus the text width, so the text enters fully from the right and leaves
     * fully on the left before restarting. The duration is read from the speed bar: progress 2000
     * gives 30500 - 2000 = 28500 ms per pass, so a higher bar value scrolls faster.
     */
    private void startanimation(TextView v, RelativeLayout r, int progress) {


        int animation_speed = 30500-seek_speed.getProgress();

        v.clearAnimation();
        // measure(0, 0) passes unspecified specs, so the measured width is the text's full natural
        // width and is not clipped to the screen.
        v.measure(0, 0);
        int textViewWidthActual = v.getMeasuredWidth();
        // The container must already be laid out; before layout getWidth returns 0, and the text
        // would start at x 0.
        int containerWidth = r.getWidth();


        TranslateAnimation animate = new TranslateAnimation(containerWidth, 0 - textViewWidthActual,0,0);
        animate.setDuration(animation_speed);
        animate.setRepeatCount(Animation.INFINITE);
        animate.setInterpolator(new LinearInterpolator());
        animate.setRepeatMode(Animation.RESTART);
        v.startAnimation(animate);


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once the window has focus, when the preview has a real width to size from.
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus){
            return;
        }

        //Calcolo rapporto altezza / larghezza dello schermo
        float rapporto_schermo;
        // The ratio is always the shorter side over the longer one, so it is the same in portrait
        // and landscape: a 1080 x 1920 display gives 0.5625, and a 1000 px wide preview becomes
        // 562 px high.
        if (tools.display_width(display) < tools.display_height(display)){
            rapporto_schermo = (float)tools.display_width(display)/tools.display_height(display);
        }else {
            rapporto_schermo = (float)tools.display_height(display)/tools.display_width(display);
        }
        //Setto la view nella slide preview della stessa altezza dello schermo
        preview_layout.getLayoutParams().height = (int) (preview_layout.getWidth()*rapporto_schermo);

        // Caps the text size at the preview height minus a fifth of it, using integer division;
        // for example, 562 - 112 = 450. It uses the height as currently laid out.
        seek_size.setMax(preview_layout.getHeight() - preview_layout.getHeight()/5 );

        //recover seekBarSize set from sharedpreferences
        seek_size.setProgress(prefs.getInt("current_size",50));

        //recover speed from sharedpreferences
        seek_speed.setProgress(prefs.getInt("current_speed",2000));


        //recover last text entered
        text_to_show.setText(prefs.getString("testo_salvato","PREVIEW"));

        //Recover Compat mode from sharedpreference
        compat_switch.setChecked(prefs.getBoolean("compat_mode", false));

        // Copies the speed label's width to the size label; that width is only known after layout.
        size_text.setWidth(speed_text.getWidth());


    }

    @Override
    protected void onResume() {
        // Restores every saved setting into the widgets and the preview, restarts the preview,
        // hides the soft keyboard and loads the banner. It also runs on return from the
        // full-screen activity and after onActivityResult from the font picker.
        super.onResume();

        //recover seekBarSize set from sharedpreferences
        seek_size.setProgress(prefs.getInt("current_size",50));

        //recover speed from sharedpreferences
        seek_speed.setProgress(prefs.getInt("current_speed",2000));


        //recover last text entered
        text_to_show.setText(prefs.getString("testo_salvato","PREVIEW"));

        //Recover Compat mode from sharedpreference
        compat_switch.setChecked(prefs.getBoolean("compat_mode", false));

        //Recover color of text, and set it into the preview and testo scorrevole
        testo_scorrevole.setTextColor(prefs.getInt("text_color",Color.CYAN));

        testo_scorrevole.setTypeface(myTypeface);

        //Recover background color
        ((GradientDrawable) preview_layout.getBackground())
                .setColor(prefs.getInt("background_color",Color.BLACK));


        // Restarted after the text, size, color and typeface are restored, so the measured width
        // matches what is shown.
        startanimation(testo_scorrevole,preview_layout,0);

        // Keeps the keyboard hidden when the screen appears, and pans the window when the keyboard
        // opens, without resizing it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        //Banner
        AdView mAdView = findViewById(R.id.adView);
        // A new ad request is built and loaded on every resume.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the font picker's RESULT_OK is handled; the "font" extra is an asset path, applied
        // now and saved so that onCreate and TestoScorrevole load it later.
        if(requestCode == 1) {
            if(resultCode == RESULT_OK){
                String font_name = data.getStringExtra("font");
                myTypeface = Typeface.createFromAsset(getAssets(), font_name);
                testo_scorrevole.setTypeface(myTypeface);

                //save my type face for the next start of app
                editor.putString("font",font_name);
                editor.commit();


            }
        }
    }

}
