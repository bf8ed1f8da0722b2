/*
 * Shows the font files found under the fonts asset folder as a plain one-line list. If that folder
 * cannot be read, it shows an empty list instead of failing.
 */
package com.taldedex.ledblackboard;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;

/**
 * Lists the fonts in assets/fonts/. Choosing one returns RESULT_OK with the extra "font", its
 * asset path; backing out returns RESULT_CANCELED.
 */
public class Font_selector extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] fonts;
        try {
            fonts = getAssets().list("fonts");
        } catch (IOException e) {
            fonts = new String[0];
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fonts));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent data = new Intent();
        // The list holds bare file names, so the folder is put back in front here: a tap on
        // dejavu_serif.ttf returns fonts/dejavu_serif.ttf, ready for loading from assets.
        data.putExtra("font", "fonts/" + l.getItemAtPosition(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
