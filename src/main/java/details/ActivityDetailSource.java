package details;

/**
 * Marks the owner of the history rows (HistoryAdapter), as HistoryItemDecoration holds it.
 */
public interface ActivityDetailSource {
}
