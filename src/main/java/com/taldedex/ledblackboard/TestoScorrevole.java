/*
 * Shows the message full screen as an endlessly scrolling banner. onCreate reads the text, speed
 * and size values from the starting intent, and the font, colors and compat mode from the shared
 * "Settings" preferences. onWindowFocusChanged scales the text to the screen height and starts the
 * animation once the screen size is known. An overlay swallows touches, and onPause finishes the
 * activity.
 */
package com.taldedex.ledblackboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TestoScorrevole extends Activity {

    private TextView testo_scorrevole;
    private HorizontalScrollView scrollview;
    private int speed;
    private int curr_size;
    private int maxsize;
    private RelativeLayout main_activity;


    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private int textcolor;
    private View protect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_testo_scorrevole);


        //Bind from testo_scorrevole
        testo_scorrevole = findViewById(R.id.testo_scorrevole);
        scrollview = findViewById(R.id.scrollview);
        main_activity = findViewById(R.id.activity_testo_scorrevole);
        protect = findViewById(R.id.protect_touch);
        // Returning true consumes every touch on the overlay, so none reaches the views beneath
        // it.
        protect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //Get Text from previous activity


        Intent intent = getIntent();
        String text = intent.getStringExtra("text");
        speed = intent.getIntExtra("speed",2000);
        // Converts the speed bar value into a duration the same way the preview does: the default
        // 2000 becomes 30500 - 2000 = 28500 ms per pass.
        speed =   30500 - speed;
        maxsize = intent.getIntExtra("maxsize",30);
        curr_size = intent.getIntExtra("curr_size",30);

        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        editor = prefs.edit();

        // Compat mode renders the scroll view in a software layer; otherwise a hardware layer is
        // used.
        if (prefs.getBoolean("compat_mode", false)){
            //Check if compat mode is enable (software rendering)
            scrollview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }else {
            scrollview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }



        Log.d("MYLOG","size: " + curr_size);

        //Set typeface to new activity
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), prefs.getString("font","fonts/edundot.ttf"));
        testo_scorrevole.setTypeface(myTypeface);

        //Set text in testo_scorrevole
        if (text != null){
            // A null text leaves the text the layout defines.
            testo_scorrevole.setText(text);
        }

        //Apply text color and background
        testo_scorrevole.setTextColor(prefs.getInt("text_color", Color.CYAN));
        main_activity.setBackgroundColor(prefs.getInt("background_color", Color.BLACK));


    }


    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus){
            return;
        }

        //Get Screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        Log.d("MYLOG","Size " + height);

       // Scales the preview size to the full screen height: curr_size 200 with maxsize 400 on a
       // 1080 px tall screen gives 200 * 1080 / 400 = 540 px. Dividing by scaledDensity turns that
       // into sp, because setTextSize takes sp, so the shown size stays 540 px.
       testo_scorrevole.setTextSize(pixelsToSp(getApplicationContext(),(curr_size*height)/maxsize));


        testo_scorrevole.measure(0, 0);
        int textViewWidthActual = testo_scorrevole.getMeasuredWidth();


        // Follows the same path as the preview, from the screen's right edge to minus the measured
        // text width, and repeats endlessly.
        TranslateAnimation animate = new TranslateAnimation(width, 0 - textViewWidthActual,0,0);
        animate.setDuration(speed);
        animate.setRepeatCount(Animation.INFINITE);
        animate.setInterpolator(new LinearInterpolator());
        animate.setRepeatMode(Animation.RESTART);
        testo_scorrevole.startAnimation(animate);




    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen switches the layer back to software and finishes the activity, so the
        // scroller does not stay in the back stack and the next Start builds a fresh one.
        scrollview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        finish();
    }


}
