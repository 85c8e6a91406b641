/*
 * Builds a CountriesList from a JSON object whose values are country objects, dropping the keys
 * and parsing each value into a Country with its own plain Gson. Countries keep the object's entry
 * order, so {"a":{..},"b":{..}} yields two countries with a's first.
 */
package com.dalratro.app.api.response.deserializer;

import com.dalratro.app.api.model.CountriesList;
import com.dalratro.app.api.model.Country;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class CountriesDeserializer implements JsonDeserializer<CountriesList> {

    private final Gson gson = new Gson();

    @Override
    public CountriesList deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {

        List<Country> countries = new ArrayList<>();
        // Anything other than a JSON object, such as an array, makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject obj = element.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();


        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            // Parsing with the private Gson rather than the context means adapters registered
            // elsewhere are not applied to Country.
            Country country = gson.fromJson(entry.getValue(), Country.class);
            countries.add(country);
        }

        CountriesList countriesList = new CountriesList();
        countriesList.setCountries(countries);
        return countriesList;
    }
}
