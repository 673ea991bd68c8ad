/*
 * Immutable model that pairs a listing source with a timeout in milliseconds, alongside one shared
 * TimeoutDefaults instance.
 */
package app.template;

import app.model.Model;

public final class TimedListingSource implements Model {
    public static final TimeoutDefaults DEFAULT_TIMEOUT;
    public final ListingSourceBase owner;
    /**
     * Stored as given, with no range check, so zero or negative values are kept.
     */
    public final long timeoutMillis;

    public TimedListingSource(ListingSourceBase owner, long timeoutMillis) {
        this.owner = owner;
        this.timeoutMillis = timeoutMillis;
    }

    static {
        DEFAULT_TIMEOUT = new TimeoutDefaults(6, 0);
    }
}
