/*
 * Wraps a bitmap in an ImageView with a fixed layout width and height, taking the context from the
 * root without attaching the view to it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

public class PreviewUtils {

    public static ImageView create(ViewGroup root, File file, Bitmap bitmap, int height, int width) {
        ImageView preview = new ImageView(root.getContext());
        preview.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        preview.setImageBitmap(bitmap);
        return preview;
    }
}
