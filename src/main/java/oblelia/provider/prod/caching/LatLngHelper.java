/*
 * Saves a latitude and longitude as strings in the "locationFile" preferences and reads each back
 * as a Float, giving -1.0 when nothing is stored. Each method reopens the preferences into the
 * shared static field.
 */
package oblelia.provider.prod.caching;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LatLngHelper {
    /**
     * Reassigned by every method before use, so it holds whichever preferences were opened last.
     */
    public static SharedPreferences loginFile;

    private static final String LAT_KEY = "lat";
    private static final String LNG_KEY = "lng";

    public static void setLatLng(Context activity, double lat, double lng) {
        try {
            loginFile = activity.getSharedPreferences("locationFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = loginFile.edit();
            editor.putString(LAT_KEY, String.valueOf(lat));
            editor.putString(LNG_KEY, String.valueOf(lng));
            editor.apply();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    public static Float getLat(Activity activity) {
        loginFile = activity.getSharedPreferences("locationFile", Context.MODE_PRIVATE);
        String locationStr = loginFile.getString(LAT_KEY, "");
        // No saved value yields "-1.0", so a stored -1.0 looks the same as a missing one.
        if(locationStr.equals("")){
            locationStr = "-1.0".toString();
        }
        // Doubles saved as strings are parsed as float, so "51.50735123" comes back as roughly
        // 51.50735.
        return Float.valueOf(locationStr);
    }

    public static Float getLng(Activity activity) {
        loginFile = activity.getSharedPreferences("locationFile", Context.MODE_PRIVATE);
        String locationStr = loginFile.getString(LNG_KEY, "");
        if(locationStr.equals("")){
            locationStr = "-1.0".toString();
        }
        return Float.valueOf(locationStr);
    }
}
