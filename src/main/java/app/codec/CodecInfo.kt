/*
 * Parses profile and level bits from a byte reader into a codec string such as avc3.09.13. It also
 * brackets part of a message by dropping profile leading and level−1 trailing characters, then
 * adds context taken from codecName. parse skips two bytes before reading the profile byte.
 */
package app.codec

import media.ByteReader
import text.Strings

class CodecInfo(
    @JvmField var profile: Int,
    @JvmField var level: Int,
    @JvmField val codecName: String?
) {
    constructor(codecName: String?, codecTag: String?) : this(0, 0, codecName)
    constructor(codecName: String?, flags: Int, value: Int) : this(flags, value, codecName)

    // Brackets the middle of the message and adds up to 20 characters of context from codecName on each side.
    fun ellipsizeAround(message: String): String {
        // For message "abcdef" with profile 2 and level 2 this takes indices 2 until 5, giving
        // "[cde]"; a profile above length−level+1 throws.
        val core = message.substring(profile, message.length - level + 1)
        var result = "[$core]"
        
        if (profile > 0) {
            val prefix = buildString {
                if (profile > 20) append("...")
                append(codecName!!.substring(maxOf(0, profile - 20), profile))
            }
            result = Strings.appendWrapped(StringBuilder(), prefix, result)
        }
        
        if (level > 0) {
            val name = codecName!!
            val suffix = buildString {
                // The suffix starts level−1 characters before the end of codecName and is at most
                // 20 characters long, with "..." when more than 20 remain; level 1 gives an empty
                // suffix.
                val endIdx = minOf(name.length - level + 20 + 1, name.length)
                append(name.substring(name.length - level + 1, endIdx))
                if (name.length - level + 1 < name.length - 20) {
                    append("...")
                }
            }
            result = StringBuilder().append(result).append(suffix).toString()
        }
        return result
    }
    
    companion object {
        // Reads the profile and level bits and maps the profile to its codec prefix.
        @JvmStatic
        fun parse(parser: ByteReader): CodecInfo? {
            parser.skip(2)
            val firstByte = parser.readUnsignedByte()
            val profile = firstByte shr 1
            // Bytes 0x10 and 0x40 give profile 8 and level 8, producing "hev1.08.08".
            val level = ((parser.readUnsignedByte() shr 3) and 0x1f) or ((firstByte and 1) shl 5)
            
            val codecTag = when (profile) {
                4, 5, 7 -> "dvhe"
                8 -> "hev1"
                9 -> "avc3"
                else -> return null
            }
            val resultName = buildString {
                append(codecTag)
                append(".0")
                append(profile)
                append(if (level < 10) ".0" else ".")
                append(level)
            }
            
            return CodecInfo(profile, level, resultName)
        }
    }
}
