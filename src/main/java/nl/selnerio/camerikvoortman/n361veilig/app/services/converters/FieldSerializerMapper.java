/*
 * Pairs a class with the Gson JsonSerializer meant for it; both are raw types set once in the
 * constructor and only read afterwards.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.converters;

import com.google.gson.JsonSerializer;

public class FieldSerializerMapper {

    private Class clazz;
    private JsonSerializer serializer;

    public FieldSerializerMapper(Class clazz, JsonSerializer serializer) {
        this.clazz = clazz;
        this.serializer = serializer;
    }


    public final Class getClazz() {
        return clazz;
    }

    public final JsonSerializer getSerializer() {
        return serializer;
    }
}
