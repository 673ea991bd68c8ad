/*
 * Exposes ElementMapper.map as a single function object taking an Element.
 */
package callbacks

import app.mapping.ElementMapper
import app.model.Element

object ClosePredicateMapper : Function1<Element, Any?> {
    override fun invoke(it: Element): Any? = ElementMapper.map(it)
}
