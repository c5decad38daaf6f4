/*
 * Gson deserializer for Double fields: JSON null, an empty string or text that is not a number
 * gives 0.0 instead of failing the whole parse. Numbers and numeric strings parse normally, e.g.
 * "3.5" gives 3.5 and "abc" gives 0.0.
 */
package com.priberix.ganetwork.http.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a Double that the server may send as null, "" or text: those give 0.0.
 */
public class DoubleDefault0Adapter implements JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // The empty-string check runs before getAsDouble, because parsing "" would throw.
            if (json == null || json.isJsonNull() || json.getAsString().isEmpty()) return 0.0;
            return json.getAsDouble();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return 0.0;
        }
    }
}
