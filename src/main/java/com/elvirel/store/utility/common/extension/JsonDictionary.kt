/*
 * Turns a JSON object into plain Kotlin values by recursive descent. Objects become
 * insertion-ordered maps, arrays become lists, integers become Long and decimals become Double.
 * The parser is left on the object's END_OBJECT, so a caller can keep reading after it.
 */
package com.elvirel.store.utility.common.extension

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Reads the JSON object that [parser] stands on (or whose start comes next) into a map, and
 * hands it to a callback that turns it into the caller's value.
 */
object JsonDictionary {
    @JvmStatic
    fun parseDictionary(parser: JsonParser, callback: (Map<String, Any?>) -> Any?): Any? {
        // && short-circuits, so the parser advances only when it isn't already on START_OBJECT.
        if (parser.currentToken() != JsonToken.START_OBJECT && parser.nextToken() != JsonToken.START_OBJECT) {
            throw JsonParseException(parser, "Not an object")
        }
        return callback(readObject(parser))
    }

    private fun readObject(parser: JsonParser): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        // Stops at the first token that isn't a field name, normally END_OBJECT. A repeated key
        // keeps its last value, so {"a":1,"a":2} gives a=2.
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            val name = parser.currentName()
            // Moves onto the value, since readValue reads the current token.
            parser.nextToken()
            map[name] = readValue(parser)
        }
        return map
    }

    private fun readValue(parser: JsonParser): Any? = when (parser.currentToken()) {
        JsonToken.START_OBJECT -> readObject(parser)
        JsonToken.START_ARRAY -> {
            val list = ArrayList<Any?>()
            // Nested values consume their own tokens, so [1,{"b":null}] yields [1L, {b=null}].
            while (parser.nextToken() != JsonToken.END_ARRAY) list.add(readValue(parser))
            list
        }
        JsonToken.VALUE_STRING -> parser.text
        // Every integer becomes a Long. One outside the Long range makes Jackson throw.
        JsonToken.VALUE_NUMBER_INT -> parser.longValue
        JsonToken.VALUE_NUMBER_FLOAT -> parser.doubleValue
        JsonToken.VALUE_TRUE -> true
        JsonToken.VALUE_FALSE -> false
        JsonToken.VALUE_NULL -> null
        else -> throw JsonParseException(parser, "Unexpected token ${parser.currentToken()}")
    }
}
