package com.talnemex.libcommonutils.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Allows to build different deserializers for same Class, f.e. use Class directly or more complex instantiation chain, based on the same Json structure.
 */
class WrappingDeserializer<TWrapper, TParsed>(
    clazz: Class<TParsed>,
    wrap: (TParsed) -> TWrapper
) : JsonDeserializer<TWrapper> {

    private val parsedClass = clazz
    private val wrapFunction = wrap

    /**
     * Parses into the given class, then applies the wrap function; a null context or null parse
     * result gives null without calling it.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TWrapper? {
        return context?.run {
            deserialize<TParsed>(json, parsedClass)
        }?.let { wrapFunction(it) }
    }
}
