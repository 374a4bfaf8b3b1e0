/*
 * Builds today's date as day, full month name and year in the locale of the app's current resource
 * configuration.
 */
package oblelia.provider.prod.Helper;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Gdata {

    // today's date for the receipt header, written in the app's language
    public static String convetdate1(Context context) throws ParseException {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Formatting and then parsing with the date-only pattern drops the time of day, which
        // leaves midnight of today in the default time zone.
        Date today = server.parse(server.format(new Date()));
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat("dd MMMM yyyy", locale).format(today);
    }
}
