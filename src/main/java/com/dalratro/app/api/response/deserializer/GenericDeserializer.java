/*
 * Parses any response type after reading its integer error field: 0 uses a default Gson, and any
 * other value uses a Gson limited to @Expose-annotated fields.
 */
package com.dalratro.app.api.response.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

@Deprecated
public class GenericDeserializer<T> implements JsonDeserializer<T> {

    private final Gson gson = new Gson();
    private final Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public T deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = element.getAsJsonObject();
        int error = obj.get("error").getAsInt();
        // Both branches parse with their own Gson instances rather than the context, so this
        // deserializer is not re-entered for the same type.
        return (error == 0) ? gson.fromJson(element, type) : exposeGson.fromJson(element, type);
    }
}
