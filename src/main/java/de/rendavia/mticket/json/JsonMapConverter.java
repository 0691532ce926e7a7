/*
 * Converts a JSON object of unknown shape into a string-keyed map, keeping each value in a plain
 * Java form. Strings become String, booleans become Boolean and numbers stay as Number. Nested
 * objects go through the shared Gson as ParamMap, and arrays become lists through the recursive
 * parseList. Fields whose value is JSON null match no branch, so those keys are left out of the
 * result.
 */
package de.rendavia.mticket.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.data.ParamMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//helper class for parsing unknown types to a map
public class JsonMapConverter {

    /**
     * Writes into the caller's map and returns that same instance, so a key already present in it
     * is overwritten when the JSON has a field of the same name.
     */
    public static <T extends Map<String, Object>> T fillMap(JsonObject jsonData, T into){
        for (Map.Entry<String, JsonElement> field : jsonData.entrySet()) {
            if(field.getValue().isJsonPrimitive()) {

                JsonPrimitive primitive = field.getValue().getAsJsonPrimitive();
                if (primitive.isString()) {
                    into.put(field.getKey(), field.getValue().getAsString());
                } else if (primitive.isBoolean()) {
                    into.put(field.getKey(), field.getValue().getAsBoolean());
                } else if (primitive.isNumber()) {
                    // The value is kept as a Number rather than narrowed to int or double, so
                    // readers must convert it themselves.
                    into.put(field.getKey(), field.getValue().getAsNumber());
                }
            } else if (field.getValue().isJsonObject()) {
                // Nested objects are not walked here; they are handed to whatever adapter the
                // shared Gson uses for ParamMap.
                into.put(field.getKey(), GsonProvider.getGson().fromJson( field.getValue(), ParamMap.class ));
            } else if (field.getValue().isJsonArray()) {
                into.put(field.getKey(), parseList(field.getValue().getAsJsonArray()));
            }
        }
        return into;
    }

    /**
     * Applies the same per-type rules as fillMap to each array element; null elements are dropped,
     * so for example [1, null, "a"] becomes a two-element list [1, "a"].
     */
    private static List<Object> parseList(JsonArray array){
        List<Object> list = new ArrayList<>();
        for (JsonElement field : array) {
            if(field.isJsonPrimitive()) {

                JsonPrimitive primitive = field.getAsJsonPrimitive();
                if (primitive.isString()) {
                    list.add(field.getAsString());
                } else if (primitive.isBoolean()) {
                    list.add(field.getAsBoolean());
                } else if (primitive.isNumber()) {
                    list.add(field.getAsNumber());
                }
            } else if (field.isJsonObject()) {
                list.add(GsonProvider.getGson().fromJson( field, ParamMap.class ));
            } else if (field.isJsonArray()) {
                // Nested arrays recurse, so [[1,2],[3]] becomes a list holding two lists.
                list.add(parseList(field.getAsJsonArray()));
            }
        }
        return list;
    }
}
