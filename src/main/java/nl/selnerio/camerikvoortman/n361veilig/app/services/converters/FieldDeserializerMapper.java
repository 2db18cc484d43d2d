/*
 * Pairs a class with the Gson JsonDeserializer meant for it; both are raw types fixed at
 * construction and have no setters, so the pairing cannot change.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.converters;

import com.google.gson.JsonDeserializer;

public class FieldDeserializerMapper {

    private Class clazz;
    private JsonDeserializer deserializer;

    public FieldDeserializerMapper(Class clazz, JsonDeserializer deserializer) {
        this.clazz = clazz;
        this.deserializer = deserializer;
    }


    public final Class getClazz() {
        return clazz;
    }

    public final JsonDeserializer getDeserializer() {
        return deserializer;
    }
}
