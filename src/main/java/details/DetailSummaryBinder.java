package details;

/**
 * Binder of the rows of any other activity: time and distance only.
 */
public final class DetailSummaryBinder extends DetailBinder {

    @Override
    public final void bind(final ActivityDetail row, final ActivityDetailHolder holder) {
        holder.timeView.setText(timeText(row.session));
        // The activity text is cleared so a recycled holder shows no name of an earlier row.
        holder.activityView.setText("");
        holder.distanceView.setText(distanceText(row));
    }
}
