package details;

import r2.f_2;

/**
 * One row of the history list: a session read from the store and the distance summed for it.
 */
public final class ActivityDetail {
    public final f_2 session;
    /** Summed distance of the session in metres; 0 until DistanceSumListener has stored it. */
    public int distanceMetres;

    public ActivityDetail(final f_2 session) {
        this.session = session;
    }
}
