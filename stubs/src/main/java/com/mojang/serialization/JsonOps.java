// Stand-in for DataFixerUpper's com.mojang.serialization.JsonOps.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** DynamicOps over Gson's JsonElement tree. */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(List<JsonElement> elements) {
        JsonArray array = new JsonArray();
        elements.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> fields) {
        JsonObject object = new JsonObject();
        fields.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()) {
            return DataResult.success(input.getAsString());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // Only a JSON number is accepted here, whereas the library's JsonOps also reads true and
        // false as 1 and 0.
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber()) {
            return DataResult.success(input.getAsNumber());
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        // Only a JSON boolean is accepted here, whereas the library's JsonOps also reads a number,
        // as true when its byte value is nonzero.
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean()) {
            return DataResult.success(input.getAsBoolean());
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<List<JsonElement>> getList(JsonElement input) {
        if (!input.isJsonArray()) {
            return DataResult.error(() -> "Not a list: " + input);
        }
        List<JsonElement> elements = new ArrayList<>();
        input.getAsJsonArray().forEach(elements::add);
        return DataResult.success(elements);
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        if (!input.isJsonObject()) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        Map<String, JsonElement> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : input.getAsJsonObject().entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        return DataResult.success(fields);
    }
}
