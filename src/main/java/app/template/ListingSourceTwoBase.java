/*
 * Abstract listing model whose subclasses share one SizeDefaults instance built statically.
 */
package app.template;

import app.model.Model;

public abstract class ListingSourceTwoBase implements Model {
    public static final SizeDefaults DEFAULT_SIZE;

    static {
        DEFAULT_SIZE = new SizeDefaults(20, 0);
    }
}
