/*
 * Two layout directions that share one LayoutDefaults instance built at enum initialization.
 */
package app.template;

public enum Orientation {
    HORIZONTAL,
    VERTICAL;

    public static final LayoutDefaults DEFAULT_ORIENTATION;

    Orientation() {
    }

    static {
        DEFAULT_ORIENTATION = new LayoutDefaults(16, 0);
    }
}
