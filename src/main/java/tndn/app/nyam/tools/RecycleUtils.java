package tndn.app.nyam.tools;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Frees the drawables of a view tree so their bitmaps can be collected, and detaches the
 * children of ordinary view groups.
 */
public class RecycleUtils {

    private RecycleUtils() {
    }

    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }
        Drawable background = root.getBackground();
        if (background != null) {
            background.setCallback(null);
            root.setBackgroundDrawable(null);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            // AdapterView does not support removeAllViews and throws.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        } else if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }

    public static void recursiveRecycle(List<WeakReference<View>> recycleList) {
        for (WeakReference<View> ref : recycleList) {
            View view = ref.get();
            if (view != null) {
                recursiveRecycle(view);
            }
        }
    }
}
