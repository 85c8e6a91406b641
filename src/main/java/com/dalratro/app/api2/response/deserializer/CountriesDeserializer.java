/*
 * Turns a JSON object whose values are country records into a CountriesList, ignoring the keys. A
 * shared plain Gson instance reads each value into a Country, in the entry order of the parsed
 * object.
 */
package com.dalratro.app.api2.response.deserializer;

import com.dalratro.app.api2.model.CountriesList;
import com.dalratro.app.api2.model.Country;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class CountriesDeserializer implements JsonDeserializer<List<Country>> {

    private static final Gson GSON = new Gson();

    @Override
    public List<Country> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException when the element is not a JSON object, for example an array
        // or a JSON null.
        JsonObject jsonObject = json.getAsJsonObject();

        List<Country> countries = new CountriesList();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            // Uses the static Gson rather than context, so adapters registered on the calling Gson
            // are not applied to Country; for example, {"a":{...},"b":{...}} yields two items.
            countries.add(GSON.fromJson(entry.getValue(), Country.class));
        }

        return countries;
    }
}
