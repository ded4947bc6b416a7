package tndn.app.nyam.data;

import android.graphics.drawable.Drawable;

/**
 * One item of the floating bubble's popup: a name and the icon shown for it.
 */
public class NyamInfo {

    private String appname;
    private Drawable icon;

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
