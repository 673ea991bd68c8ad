/*
 * Abstract channel model whose subclasses share one BufferDefaults created at class
 * initialization.
 */
package app.template;

import app.model.Model;

public abstract class ChannelSourceBase implements Model {
    public static final BufferDefaults DEFAULT_BUFFER;

    static {
        DEFAULT_BUFFER = new BufferDefaults(8, 0);
    }
}
