package main;

import java.util.Locale;

/**
 * The app's unit helpers: whether a locale uses miles, and the speed and distance texts. Texts use
 * Locale.ROOT, so the decimal point is always "." and Double.parseDouble reads them back.
 */
public final class Units {
    /**
     * True for the countries that WalkWidget converts to mph.
     */
    public static boolean usesMiles(Locale locale) {
        if (locale == null)
            return false;
        switch (locale.getCountry()) {
            case "LR":
            case "MM":
            case "GB":
            case "US":
                return true;
            default:
                return false;
        }
    }

    /**
     * Speed with one decimal and no unit, e.g. 12.0 km/h gives "12.0", or "7.5" in mph.
     */
    public static String speedText(boolean useMiles, float kmh) {
        double speed = useMiles ? kmh * 0.621371 : kmh;
        return String.format(Locale.ROOT, "%.1f", speed);
    }

    /**
     * Distance with two decimals and its unit, e.g. 1.45 km gives "1.45 km", or "0.90 mi".
     */
    public static String distanceText(boolean useMiles, double km) {
        if (useMiles)
            return String.format(Locale.ROOT, "%.2f mi", km * 0.621371);
        return String.format(Locale.ROOT, "%.2f km", km);
    }
}
