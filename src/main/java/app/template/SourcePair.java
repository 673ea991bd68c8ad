/*
 * Immutable model that bundles a Dispatcher with two PairItem values stored as first and second,
 * in constructor order.
 */
package app.template;

import app.dispatch.Dispatcher;
import app.model.Model;

public final class SourcePair implements Model {
    public final Dispatcher dispatcher;
    public final PairItem first;
    public final PairItem second;

    public SourcePair(Dispatcher dispatcher, PairItem first, PairItem second) {
        this.dispatcher = dispatcher;
        this.first = first;
        this.second = second;
    }
}
