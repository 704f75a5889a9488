package by.fennozo.magicretouch.data;

import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen sizes, unit conversion and text formats shared by the screens. Sizes come from the
 * system display metrics, so no context is needed.
 */
public class Utils {

    private static final String DATE_FORMAT = "dd.MM.yyyy";

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel; negative values stay negative (-5 dp gives about -5 * density).
     */
    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Price text without the currency sign: at most two decimals, no trailing zeros, a dot as the
     * separator. For example 1.5 gives "1.5", 10.0 gives "10" and 0.1 + 0.2 gives "0.3".
     */
    public static String getPriceString(double price) {
        return BigDecimal.valueOf(price)
                .setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The server sends unix time in seconds; shown as a day.month.year date in the device's time
     * zone.
     */
    public static String getDate(Integer unixTime) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return format.format(new Date(unixTime * 1000L));
    }
}
