/*
 * Gson deserializer that chooses how to parse a JSON object from the string value of one
 * discriminator field. Callers fill a Builder through create, mapping each expected value to a
 * factory, and deserialize runs the matching factory on the whole element.
 */
package com.talnemex.libcommonutils.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MultitypeDeserializer<T> private constructor(
    private val discriminatorField: String,
    private val factories: Map<String, (JsonDeserializationContext, JsonElement) -> T>
) : JsonDeserializer<T> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): T? {
        return if (context != null && json != null) {
            // Yields null if the element is not an object, lacks the field, or has an unregistered
            // value; with field "kind", {"kind":"a"} goes to the "a" factory.
            json.takeIf { it.isJsonObject }
                ?.asJsonObject
                ?.getAsJsonPrimitive(discriminatorField)
                ?.asString
                ?.let { factories.get(it) }
                ?.invoke(context, json)
        } else {
            null
        }
    }

    class Builder<T> {

        val factories = hashMapOf<String, (JsonDeserializationContext, JsonElement) -> T>()

        fun <R : T> registerInternal(whenFieldIs: String, type: Type) {
            // Registering the same value again replaces the earlier type.
            factories[whenFieldIs] = { context, json -> context.deserialize(json, type) }
        }
    }


    companion object DeserializerFactory {
        fun <T> create(
            distinctByField: String,
            builder: (Builder<T>) -> Unit
        ) = Builder<T>().apply { builder.invoke(this) }
            .run { MultitypeDeserializer(distinctByField, this.factories) }
    }
}
