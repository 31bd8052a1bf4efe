package details;

import z2.z0_2;

/**
 * Binder of the walking and running rows: time, activity name and distance.
 */
public final class DetailRowBinder extends DetailBinder {

    @Override
    public final void bind(final ActivityDetail row, final ActivityDetailHolder holder) {
        final int activityIndex = row.session.o;
        holder.timeView.setText(timeText(row.session));
        // An index outside the name table shows no activity name.
        holder.activityView.setText(activityIndex >= 0 && activityIndex < z0_2.a.length && z0_2.a[activityIndex] != null ? z0_2.a[activityIndex] : "");
        holder.distanceView.setText(distanceText(row));
    }
}
