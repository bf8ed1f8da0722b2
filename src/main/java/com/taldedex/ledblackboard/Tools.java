/*
 * Each call reads the display's size into a new Point, so width and height are separate queries to
 * the display.
 */
package com.taldedex.ledblackboard;

import android.graphics.Point;
import android.view.Display;

/**
 * Screen size helpers for MainActivity.
 */
public class Tools {

    public int display_width(Display display) {
        return size(display).x;
    }

    public int display_height(Display display) {
        return size(display).y;
    }

    private Point size(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
