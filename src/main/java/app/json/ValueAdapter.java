/*
 * Declares the two-way contract for converting one value: read builds an object from a JsonReader,
 * and write emits an object to a JsonWriter.
 */
package app.json;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class ValueAdapter {
    public abstract Object read(JsonReader jsonReader) throws JsonParseException, MalformedURLException, UnknownHostException;
    public abstract void write(JsonWriter jsonWriter, Object value) throws IOException;
}
