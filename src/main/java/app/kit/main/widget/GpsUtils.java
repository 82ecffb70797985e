package app.kit.main.widget;

import android.content.Context;
import android.location.LocationManager;

public final class GpsUtils {

    // GPS 定位开关是否打开
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
