/*
 * Produces a ValueAdapter for a given TypeToken, given a SessionDelegateCallback.
 */
package app.json;

import com.google.gson.reflect.TypeToken;

public interface AdapterFactory  {
    ValueAdapter create(SessionDelegateCallback gson, TypeToken typeToken);
}
