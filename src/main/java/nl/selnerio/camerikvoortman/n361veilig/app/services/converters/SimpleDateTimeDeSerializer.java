/*
 * Gson deserializer that reads a JSON string in month/day/year form into a Date in the default
 * time zone; a string it cannot parse is logged and yields null instead of an exception.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.converters;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDateTimeDeSerializer implements JsonDeserializer<Date> {

    private static final String TAG = "SimpleDateTimeDeSerializer";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        SimpleDateFormat defaultDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            // The formatter is lenient by default, so out-of-range parts roll over, e.g. month 13
            // becomes January of the next year.
            date = defaultDateFormat.parse(json.getAsString());
        } catch (ParseException e) {
            Log.e(TAG, "Error parsing string representation to date", e);
        }
        return date;
    }
}
