// Stand-in for the Google Mobile Ads banner, which is not rebuilt: a plain block with the word Ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        // Unlike the real AdView, which extends ViewGroup, this banner is a TextView and loads no
        // ad.
        setBackgroundColor(0xFFFFD54F);
        setText("Ad");
    }

    /**
     * Empty here; the real banner resumes after pause.
     */
    public void resume() {
    }
}
