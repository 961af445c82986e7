// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * Builds and reads values of one data format (such as JSON) for the codecs.
 * Map keys are always strings.
 */
public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(List<T> elements);

    T createMap(Map<String, T> fields);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    /** The entries of a map, in order; entries holding an empty value are left out. */
    DataResult<Map<String, T>> getMap(T input);
}
