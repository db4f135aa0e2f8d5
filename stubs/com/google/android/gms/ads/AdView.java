// Stand-in for the Google Mobile Ads banner, which no registry here serves: ad services are not
// rebuilt, so it is a plain block with the word Ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFD54F);
    }

    public void loadAd() {
        setText("Ad");
    }

    public void resume() {
    }
}
