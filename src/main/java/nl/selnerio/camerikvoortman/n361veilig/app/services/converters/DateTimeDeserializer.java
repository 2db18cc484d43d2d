/*
 * A Gson hook that turns a JSON string into a java.util.Date. It takes effect only after being
 * registered for Date on a GsonBuilder.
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

/**
 * Reads dates in the pattern yyyy-MM-dd'T'HH:mm:ss, in the device's default time zone.
 */
public class DateTimeDeserializer implements JsonDeserializer<Date> {

    private static final String TAG = "DateTimeDeserializer";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A new formatter on every call, because SimpleDateFormat must not be shared across
        // threads.
        SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // A JSON number is read as its text and then fails the pattern, which gives null.
        String dateStr = json.getAsString();
        Date date = null;
        try {
            // parse(String) reads only as much of the text as the pattern covers. Anything after
            // the seconds, such as fractional seconds or a zone suffix, is ignored, and the result
            // is in local time.
            date = defaultDateFormat.parse(dateStr);
        } catch (ParseException e) {
            // A string that fails to parse gives null instead of an exception.
            Log.e(TAG, "Error while parsing the string to date format", e);
        }
        // A null result leaves the target Date field null, so callers must handle that case.
        return date;
    }
}
