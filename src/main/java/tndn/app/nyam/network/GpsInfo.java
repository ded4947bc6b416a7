/*
 * Takes one reading of the last known position when constructed and keeps it for the getters;
 * nothing updates it later. The network provider is preferred, with GPS as the fallback.
 * isGetLocation only tells whether a provider was enabled, so a true value can still come with a
 * latitude and longitude of 0 when neither provider had a stored fix or permission was refused.
 * showSettingsAlert stands apart from the reading and uses the constructor's context to show its
 * dialog.
 */
package tndn.app.nyam.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the last known position from the network or GPS provider once, at construction, and can
 * ask the user to turn location on.
 */
public class GpsInfo {

    private final Context mContext;
    private boolean isGetLocation = false;
    private double latitude = 0;
    private double longitude = 0;

    public GpsInfo(Context context) {
        mContext = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isNetworkEnabled && !isGPSEnabled) {
            return;
        }
        // Set before the lookup, so it stays true even when the lookup finds nothing or throws.
        isGetLocation = true;
        try {
            Location location = null;
            if (isNetworkEnabled) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // GPS is asked only when the network provider is off or had no fix.
            if (location == null && isGPSEnabled) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean isGetLocation() {
        return isGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The context must be able to show a dialog. Settings opens the system location settings
     * screen, and Cancel only dismisses the dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS 사용유무셋팅");
        alertDialog.setMessage("GPS 셋팅이 되지 않았을수도 있습니다.\n설정창으로 가시겠습니까?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
