/*
 * Turns one keyed field of a JSONObject into a typed value, using a reading rule picked by the
 * integer kind held by each instance. The object is a three-argument function, so it can be passed
 * wherever a (key, json, env) reader is expected. invoke first sorts kinds into strings, lists,
 * expressions, entities and single objects. The helper methods then switch on kind again to pick
 * the creator, converter, validator, default and type for that kind. An instance holds no state
 * beyond kind, so the shared companion instances can be reused across parses.
 */
package app.template

import expressions.Expression
import jsonparser.Defaults
import jsonparser.JsonParsing
import jsonparser.ParseType
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import org.json.JSONObject
import parsing.ParsingEnv

/**
 * kind is set once at construction and, with the call arguments, alone decides which JsonParsing
 * call runs; a kind with no case of its own falls through to a plain string read.
 */
class JsonFieldReader(
    @JvmField val kind: Int
) : Lambda<Any?>(3), Function3<String, JSONObject, ParsingEnv, Any?> {
    /**
     * One shared reader for each listed kind, so a field definition can point at a constant
     * instead of building a new instance.
     */
    companion object {
        @JvmField val kindZero: JsonFieldReader = JsonFieldReader(0)
        @JvmField val kindOne: JsonFieldReader = JsonFieldReader(1)
        @JvmField val kindTwo: JsonFieldReader = JsonFieldReader(2)
        @JvmField val kindThree: JsonFieldReader = JsonFieldReader(3)
        @JvmField val kindFour: JsonFieldReader = JsonFieldReader(4)
        @JvmField val kindFive: JsonFieldReader = JsonFieldReader(5)
        @JvmField val kindSeven: JsonFieldReader = JsonFieldReader(7)
        @JvmField val kindEight: JsonFieldReader = JsonFieldReader(8)
        @JvmField val kindNine: JsonFieldReader = JsonFieldReader(9)
        @JvmField val kindTen: JsonFieldReader = JsonFieldReader(10)
        @JvmField val kindEleven: JsonFieldReader = JsonFieldReader(11)
        @JvmField val kindTwelve: JsonFieldReader = JsonFieldReader(12)
        @JvmField val kindThirteen: JsonFieldReader = JsonFieldReader(13)
        @JvmField val kindFourteen: JsonFieldReader = JsonFieldReader(14)
        @JvmField val kindFifteen: JsonFieldReader = JsonFieldReader(15)
        @JvmField val kindSeventeen: JsonFieldReader = JsonFieldReader(17)
        @JvmField val kindEighteen: JsonFieldReader = JsonFieldReader(18)
        @JvmField val kindNineteen: JsonFieldReader = JsonFieldReader(19)
        @JvmField val kindTwenty: JsonFieldReader = JsonFieldReader(20)
        @JvmField val kindTwentyTwo: JsonFieldReader = JsonFieldReader(22)
        @JvmField val kindTwentyThree: JsonFieldReader = JsonFieldReader(23)
        @JvmField val kindTwentyFour: JsonFieldReader = JsonFieldReader(24)
        @JvmField val kindTwentySeven: JsonFieldReader = JsonFieldReader(27)
        @JvmField val kindTwentyEight: JsonFieldReader = JsonFieldReader(28)
    }
    /**
     * Dispatch by kind: 0, 5, 7 and 8 read lists; 3 and 4 read an Entity; 10, 12–15, 18–20, 23 and
     * 27 read expressions; 6, 16, 17, 21, 22, 25, 26 and any unmatched kind read a string; the
     * other kinds call JsonParsing here directly.
     */
    override operator fun invoke(key: String, json: JSONObject, env: ParsingEnv): Any? = when (this.`kind`) {
        0 -> this.readList(key, json, env)
        // When readOptional yields null, the shared TemplateFields.defaultDecoration is returned
        // in its place.
        1 -> (JsonParsing.readOptional(
            json,
            key,
            Decoration.factory.creator(),
            env.logger,
            env
        ) as Decoration?) ?: TemplateFields.defaultDecoration

        // Unlike kind 1, a null from readOptional passes through unchanged, so the Action result
        // may be null.
        2 -> JsonParsing.readOptional(
            json,
            key,
            Action.factory.creator(),
            env.logger,
            env
        ) as Action?

        3 -> this.readEntity(key, json, env)

        4 -> this.readEntity(key, json, env)

        5 -> this.readList(key, json, env)

        6 -> this.readString(key, json, env)

        7 -> this.readList(key, json, env)

        8 -> this.readList(key, json, env)

        // Same as kind 2 but for Shapes: there is no fallback, so the result may be null.
        9 -> JsonParsing.readOptional(
            json,
            key,
            Shapes.factory.creator(),
            env.logger,
            env
        ) as Shapes?

        10 -> this.readExpression(key, json, env)
        // Same fallback as kind 1: a null Dimension becomes TemplateFields.defaultDimension.
        11 -> (JsonParsing.readOptional(
            json,
            key,
            Dimension.factory.creator(),
            env.logger,
            env
        ) as Dimension?) ?: TemplateFields.defaultDimension

        12 -> this.readExpression(key, json, env)

        13 -> this.readExpression(key, json, env)

        14 -> this.readExpression(key, json, env)

        15 -> this.readExpression(key, json, env)

        16 -> this.readString(key, json, env)

        17 -> this.readString(key, json, env)

        18 -> this.readExpression(key, json, env)

        19 -> this.readExpression(key, json, env)

        20 -> this.readExpression(key, json, env)

        21 -> this.readString(key, json, env)

        22 -> this.readString(key, json, env)

        23 -> this.readExpression(key, json, env)
        // Reads a whole list of expressions in one call, with the list checked by
        // LongFields.listValidator instead of going through readList.
        24 -> JsonParsing.readExpressionList(json, key, LongFields.listValidator, env.logger, env, Defaults.colorType)
        25 -> this.readString(key, json, env)

        26 -> this.readString(key, json, env)

        27 -> this.readExpression(key, json, env)
        // Kind 28 is the only required object read here: readObject gets no logger, and the
        // non-null cast to Tree throws if the result is null.
        28 -> {
            val creator = Tree.factory.creator()
            env.logger
            JsonParsing.readObject(
                json,
                key,
                creator,
                env
            ) as Tree
        }
        else -> this.readString(key, json, env)
    }
    /**
     * Every branch reads the raw value with noConversion and casts it to a non-null String, so a
     * null result throws. Branches differ only in the validator: kind 22 uses
     * IntFields.stringValidator, kind 17 uses StringFields.stringValidator, and the rest accept
     * any value.
     */
    fun readString(key: String, json: JSONObject, env: ParsingEnv): String {
        return when (this.`kind`) {
            22 -> {
                env.logger
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    IntFields.stringValidator
                ) as String

            } 25 -> {
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    JsonParsing.alwaysValid
                ) as String

            } 16 -> {
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    JsonParsing.alwaysValid
                ) as String

            } 17 -> {
                env.logger
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    StringFields.stringValidator
                ) as String

            } 6 -> {
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    JsonParsing.alwaysValid
                ) as String

            } 21 -> {
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    JsonParsing.alwaysValid
                ) as String
            } 26 -> {
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    JsonParsing.alwaysValid
                ) as String
            }
            else -> {
                JsonParsing.read(
                    json,
                    key,
                    JsonParsing.noConversion,
                    JsonParsing.alwaysValid
                ) as String
            }
        }
    }

    /**
     * Picks the element creator and list validator for the kind and returns whatever JsonParsing
     * produces, which may be null. Kinds 0 and 7 build elements with env, kind 5 reads plain
     * elements without env, and kind 8 and any other kind build Shapes elements checked by
     * TemplateFields.shapesValidator.
     */
    fun readList(key: String, json: JSONObject, env: ParsingEnv): List<*>? {
        return when (this.`kind`) {
            7 -> {
                JsonParsing.readList(
                    json,
                    key,
                    ListTypes.factory.creator(),
                    TemplateFields.listTypesValidator,
                    env.logger,
                    env
                )
            }
            5 -> {
                JsonParsing.readPlainList(
                    json,
                    key,
                    Lists.factory.creator(),
                    TemplateFields.listsValidator,
                    env.logger
                )

            } 0 -> {
                JsonParsing.readList(
                    json,
                    key,
                    Converters.factory.creator(),
                    TemplateFields.convertersValidator,
                    env.logger,
                    env
                )

            }
            else -> {
                JsonParsing.readList(
                    json,
                    key,
                    Shapes.factory.creator(),
                    TemplateFields.shapesValidator,
                    env.logger,
                    env
                )
            }
        }
    }

    /**
     * Required reads (12, 14, 15, 19, 20) cast to a non-null Expression and throw on null.
     * Optional reads (10, 13, 18, 23) pass a default into readOptionalExpression and also fall
     * back to it through ?: when null comes back. In `x ?: d as Expression<*>`, the cast applies
     * only to d, not to x.
     */
    fun readExpression(key: String, json: JSONObject, env: ParsingEnv): Expression<*>? {
        return when (this.`kind`) {
            12 -> {
                JsonParsing.readExpression(
                    json,
                    key,
                    ParseType.toColor,
                    JsonParsing.alwaysValid,
                    env.logger,
                    Defaults.colorType
                ) as Expression<*>

            } 23 -> {
                // If readOptionalExpression returns null, the result is LongFields.defaultValue,
                // so kind 23 yields that default rather than null.
                JsonParsing.readOptionalExpression(
                    json,
                    key,
                    ParseType.toLong,
                    LongFields.valueValidator,
                    env.logger,
                    LongFields.defaultValue,
                    Defaults.longType
                ) ?: LongFields.defaultValue as Expression<*>
            } 20 -> {
                JsonParsing.readExpression(
                    json,
                    key,
                    JsonParsing.noConversion,
                    IntFields.secondaryTextValidator,
                    env.logger,
                    Defaults.stringType
                ) as Expression<*>
            } 18 -> {
                JsonParsing.readOptionalExpression(
                    json,
                    key,
                    ParseType.toInt,
                    JsonParsing.alwaysValid,
                    env.logger,
                    IntFields.defaultExpression,
                    Defaults.intType
                ) ?: IntFields.defaultExpression as Expression<*>
            } 10 -> {
                // Kind 10 parses through a converter from Conversions.factory instead of a
                // ParseType, and types the result with TemplateFields.convertedType.
                JsonParsing.readOptionalExpression(
                    json,
                    key,
                    Conversions.factory.converter(),
                    JsonParsing.alwaysValid,
                    env.logger,
                    TemplateFields.defaultConverted,
                    TemplateFields.convertedType
                ) ?: TemplateFields.defaultConverted

            } 14 -> {
                JsonParsing.readExpression(
                    json,
                    key,
                    ParseType.toInt,
                    JsonParsing.alwaysValid,
                    env.logger,
                    Defaults.intType
                ) as Expression<*>

            } 13 -> {
                JsonParsing.readOptionalExpression(
                    json,
                    key,
                    ParseType.toInt,
                    JsonParsing.alwaysValid,
                    env.logger,
                    StringFields.defaultExpression,
                    Defaults.intType
                ) ?: StringFields.defaultExpression as Expression<*>
            } 15 -> {
                JsonParsing.readExpression(
                    json,
                    key,
                    JsonParsing.noConversion,
                    StringFields.stringExpressionValidator,
                    env.logger,
                    Defaults.stringType
                ) as Expression<*>
            } 19 -> {
                JsonParsing.readExpression(
                    json,
                    key,
                    JsonParsing.noConversion,
                    IntFields.primaryTextValidator,
                    env.logger,
                    Defaults.stringType
                ) as Expression<*>
            }
            else -> {
                // Kind 27 and any kind without its own case read an optional double checked by
                // DoubleFields.valueValidator; the default passed is null and no ?: follows, so
                // the result can be null.
                JsonParsing.readOptionalExpression(
                    json,
                    key,
                    ParseType.toDouble,
                    DoubleFields.valueValidator,
                    env.logger,
                    null,
                    Defaults.doubleType
                )
            }
        }
    }

    /**
     * Both branches make the same readOptional call with Entity's creator, so kinds 3 and 4 read
     * the same way and a null result passes through.
     */
    fun readEntity(key: String, json: JSONObject, env: ParsingEnv): Entity? {
        return when (this.`kind`) {
            3 -> JsonParsing.readOptional(
                    json,
                    key,
                    Entity.factory.creator(),
                    env.logger,
                    env
                ) as Entity?
            else -> JsonParsing.readOptional(
                json,
                key,
                Entity.factory.creator(),
                env.logger,
                env
            ) as Entity?
        }
    }

}
