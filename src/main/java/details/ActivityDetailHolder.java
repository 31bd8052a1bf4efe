/*
 * Holds the four text views of one history row, found once by id when the holder is made so that
 * binders can fill them directly.
 */
package details;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.flibble.app.R;

/**
 * The views of one activity_details_row.
 */
public final class ActivityDetailHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView timeView;
    public final TextView activityView;
    public final TextView distanceView;

    /**
     * The cast throws when the holder is created if a view under one of these ids is not a
     * TextView.
     */
    public ActivityDetailHolder(final View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(R.id.name);
        this.timeView = (TextView) itemView.findViewById(R.id.time);
        this.activityView = (TextView) itemView.findViewById(R.id.activity);
        this.distanceView = (TextView) itemView.findViewById(R.id.distance);
    }
}
