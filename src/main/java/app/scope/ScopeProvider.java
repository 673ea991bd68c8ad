/*
 * Declares one accessor through which implementers hand out their Scope.
 */
package app.scope;

import app.di.Scope;

public interface ScopeProvider {
    Scope getScope();
}
