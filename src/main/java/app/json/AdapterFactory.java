/*
 * Produces a ValueAdapter for a given TypeToken, given a Gson.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public interface AdapterFactory  {
    ValueAdapter create(Gson gson, TypeToken typeToken);
}
