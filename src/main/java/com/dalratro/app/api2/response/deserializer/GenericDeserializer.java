/*
 * Chooses how to parse a response object from its integer error field. When it is 0, a plain Gson
 * reads every field; otherwise a Gson built to skip fields that lack @Expose reads it. Both Gson
 * instances are created once per deserializer and reused on each call.
 */
package com.dalratro.app.api2.response.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GenericDeserializer<T> implements JsonDeserializer<T> {

    private final Gson gson = new Gson();
    private final Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // The element must be a JSON object with a numeric error member; that value decides which
        // Gson below is used.
        int error = jsonObject.get("error").getAsInt();

        // Error responses are parsed with @Expose-annotated fields only
        if (error == 0) {
            // Neither Gson gets the adapters registered with context, so nested types fall back to
            // default reflective parsing.
            return gson.fromJson(json, typeOfT);
        } else {
            return exposeGson.fromJson(json, typeOfT);
        }
    }
}
