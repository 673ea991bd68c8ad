/*
 * Extension functions on h_2 for line reading and option matching. readUtf8Line decodes bytes up
 * to a given newline offset and consumes the terminator. select walks the trie in options.c across
 * the segment chain starting at b_3. It returns a jump value, the deepest matched option index, -1
 * on no match, or -2 for input that ran out when selectTruncated is set.
 */
package buffer

import ud.h_2
import ud.s_2
import ud.v_2

val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray()

/**
 * newline is the offset of the '\n' byte; for "ab\r\n" with newline 3, the result is "ab" and 4
 * bytes are consumed.
 */
fun h_2.readUtf8Line(newline: Long): String {
    val result: String
    if (newline > 0 && e(newline - 1L) == '\r'.code.toByte()) {
        // Read everything until '\r\n' without decoding the '\r' then skip it as well.
        result = readString(newline - 1L, Charsets.UTF_8)
        skip(2L)
    } else {
        // Read everything until '\n' then skip it as well.
        result = readString(newline, Charsets.UTF_8)
        skip(1L)
    }
    return result
}

fun h_2.select(options: s_2, selectTruncated: Boolean): Int {
    val head = b_3
    var s: v_2? = head
    if (s == null) {
        return if (selectTruncated) -2 else -1
    }

    var data = s.a
    var pos = s.b
    var limit = s.c

    val trie = options.c

    var pathIndex = 0
    var result = -1

    navigationLoop@ while (true) {
        // Each node begins with two ints: a negative scan length or a positive select count, then
        // the option index matched if input stops here, or -1 to keep the earlier result.
        val scanOrSelect = trie[pathIndex++]
        result = trie[pathIndex++].let { if (it != -1) it else result }
        if (s == null) break

        if (scanOrSelect < 0) {
            // Scan for exactly match all characters
            val scanByteCount = -scanOrSelect
            val nextStep = pathIndex + scanByteCount
            var jumpTo = -1
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[pathIndex++]) return result // prefix character mismatch
                val scanComplete = pathIndex == nextStep
                if (pos == limit) {
                    s = s!!.f!!
                    pos = s.b
                    limit = s.c
                    data = s.a
                    // Coming back to head means every buffered byte has been read.
                    if (s === head) {
                        if (!scanComplete) break@navigationLoop // input ended before the scan completed
                        s = null // we've consumed the buffer
                    }
                }
                if (scanComplete) {
                    // After a full scan, the next int is either an option index (0 or more), which
                    // is returned, or a negated offset of the next node.
                    jumpTo = trie[pathIndex]
                    break
                }
            }
            if (jumpTo >= 0) return jumpTo
            pathIndex = -jumpTo
            continue@navigationLoop
        } else {
            // Select from given variants of characters
            val byte = data[pos++].toInt() and 0xff
            val rangeLimit = pathIndex + scanOrSelect
            while (pathIndex < rangeLimit) {
                if (byte == trie[pathIndex]) {
                    // The jump targets follow the byte values, scanOrSelect ints later, paired by
                    // position.
                    val jumpTo = trie[pathIndex + scanOrSelect]
                    if (pos == limit) {
                        s = s!!.f
                        pos = s!!.b
                        limit = s.c
                        data = s.a
                        if (s === head) {
                            s = null
                        }
                    }
                    if (jumpTo >= 0) return jumpTo
                    pathIndex = -jumpTo
                    continue@navigationLoop
                }
                pathIndex++
            }
            return result
        }
    }
    // Reached when input ran out: the last matched prefix result is returned unless truncation is
    // to be reported.
    return if (selectTruncated) -2 else result
}
