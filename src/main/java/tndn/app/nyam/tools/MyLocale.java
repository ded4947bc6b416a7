package tndn.app.nyam.tools;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the default locale and the given resources' configuration to a language code.
 */
public class MyLocale {

    public void setLocale(Resources res, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
