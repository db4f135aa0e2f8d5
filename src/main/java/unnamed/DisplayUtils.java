/*
 * Converts dp to pixels with the system display density, and builds a row of labelled buttons from
 * a string array resource.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.LinearLayout;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.0 gives 100.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Button i has id i and runs actions[i]. */
    public static LinearLayout createButtons(Context context, int labels, Runnable... actions) {
        LinearLayout row = new LinearLayout(context);
        String[] texts = context.getResources().getStringArray(labels);
        for (int i = 0; i < texts.length; i++) {
            // Needs at least as many actions as labels, or this throws
            // ArrayIndexOutOfBoundsException; any extra actions are ignored.
            Runnable action = actions[i];
            Button button = new Button(context);
            button.setId(i);
            button.setText(texts[i]);
            button.setOnClickListener(v -> action.run());
            row.addView(button);
        }
        return row;
    }
}
