package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Each button has its label's index as id. */
    public static LinearLayout createButtons(Context context, int labels, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        String[] texts = context.getResources().getStringArray(labels);
        for (int i = 0; i < texts.length; i++) {
            Button button = new Button(context);
            button.setId(i);
            button.setText(texts[i]);
            button.setOnClickListener(listener);
            row.addView(button);
        }
        return row;
    }
}
