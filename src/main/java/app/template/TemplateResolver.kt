/*
 * Resolves a template against a data object according to its concrete subtype. A TemplateRef
 * resolves its inner template and wraps the result. A TemplateValue resolves its value field into
 * an expression, which is wrapped as a ValueResolved. resolve is final, so subclasses cannot
 * change this dispatch, and any other subclass throws UnexpectedCaseException.
 */
package app.template

import errors.UnexpectedCaseException
import expressions.Expression
import fields.FieldResolver
import org.json.JSONObject
import parsing.ParsingEnv
import parsing.Resolvable
import parsing.Template

abstract class TemplateResolver : Resolvable, Template {
    final override fun resolve(env: ParsingEnv, data: JSONObject): ResolvedTemplate {
        return when(this) {
            is TemplateRef -> ResolvedWrapper(this.template.resolve(env, data))
            is TemplateValue -> ValueResolved(
                ExpressionValue(
                    FieldResolver.resolve(
                        this.template.value,
                        env,
                        "value",
                        data,
                        ExpressionFieldReader.valueReader
                    ) as Expression<*>
                )
            )
            else -> throw UnexpectedCaseException(5, 0)
        }
    }
    companion object {
        @JvmField val creator = SharedFunction(22, 0)
    }
}
