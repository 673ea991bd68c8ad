/*
 * Holds a map whose implementation the constructor picks, and exposes it as an ElementMap or
 * updates it by key through b. The copy constructor yields a read-only snapshot.
 */
package com.bumptech.glide

import elements.Element
import elements.ElementMap
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

class g_2 {
    @JvmField
    val a: MutableMap<Any?, Any?>

    constructor(type: Int) {
        a = when (type) {
            1 -> HashMap()
            2 -> ConcurrentHashMap()
            4 -> LinkedHashMap()
            else -> HashMap()
        }
    }

    constructor(data: g_2) {
        // Calling b on a copy throws UnsupportedOperationException, and later changes to data do
        // not show in the copy.
        a = Collections.unmodifiableMap(HashMap(data.a))
    }

    constructor() {
        a = ConcurrentHashMap(16)
    }

    @Suppress("UNCHECKED_CAST")
    fun a(): ElementMap = ElementMap(a as Map<String, Element>)

    fun b(key: String, element: Element): Element? = a.put(key, element) as Element?

}
