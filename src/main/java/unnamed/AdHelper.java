/*
 * Builds an ad banner laid out for a RelativeLayout parent, full width, 50 dp high and pinned to
 * the bottom edge, plus a pass-through for resuming it.
 */
package unnamed;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

public class AdHelper {

    public static AdView createAdView(Activity activity) {
        AdView adView = new AdView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(50));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(params);
        return adView;
    }

    public static void resume(AdView adView) {
        adView.resume();
    }
}
