package details;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.preference.PreferenceManager;

import com.cymevo.flibble.app.R;
import com.cymevo.flibble.app.SettingsActivity;

import java.util.Date;

import r2.f_2;

/**
 * Fills a row's views from an ActivityDetail. HistoryAdapter hands every binder the list's
 * context before the first row is bound.
 */
public abstract class DetailBinder {
    protected Context context;

    public void setContext(final Context context) {
        this.context = context;
    }

    public abstract void bind(ActivityDetail row, ActivityDetailHolder holder);

    /** Start and end of the session in the user's clock format, e.g. "09:05–09:12" or "9:05 AM–9:12 AM". */
    protected final String timeText(final f_2 session) {
        final java.text.DateFormat format = DateFormat.getTimeFormat(this.context);
        return format.format(new Date(session.j)) + "\u2013" + format.format(new Date(session.k));
    }

    /** The summed distance in the user's units, e.g. "1.23 km" or "0.76 mi"; empty while no distance is known. */
    protected final String distanceText(final ActivityDetail row) {
        // The sum arrives after the row is first bound, and a session without distance points
        // never gets one, so both show empty text.
        if (row.distanceMetres <= 0) {
            return "";
        }
        final boolean useMiles = SettingsActivity.isMilesPreferred(PreferenceManager.getDefaultSharedPreferences(this.context));
        return this.context.getString(R.string.history_distance, main.Units.distanceText(useMiles, row.distanceMetres / 1000.0));
    }
}
