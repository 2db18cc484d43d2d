/*
 * Gson serializer that writes a Date as a string wrapped in "/Date(" and ")/", holding the local
 * date and time to the second in the default time zone; milliseconds and the zone offset are not
 * written.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.converters;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        SimpleDateFormat defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return new JsonPrimitive("/Date(" + defaultDateFormat.format(src) + ")/");
    }
}
