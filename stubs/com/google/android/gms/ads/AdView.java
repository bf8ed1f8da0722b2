// Stand-in for the Google Mobile Ads SDK's banner view (not served here; an ad service is not
// rebuilt). It shows no ad: it keeps the last request as its tag.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Unlike the real AdView, which throws on loadAd without an ad size and unit id, this
        // checks neither and never calls an ad listener.
        setTag(request);
    }
}
