/*
 * Abstract model whose subclasses share one LayoutDefaults instance built once statically.
 */
package app.template;

import app.model.Model;

public abstract class LimitedSource implements Model {
    public static final LayoutDefaults DEFAULT_LIMIT;

    static {
        DEFAULT_LIMIT = new LayoutDefaults(1, 0);
    }
}
