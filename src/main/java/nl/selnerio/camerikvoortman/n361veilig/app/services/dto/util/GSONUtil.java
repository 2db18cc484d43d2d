/*
 * Builds Gson instances with type adapters registered per class. Callers pass pairs of a class and
 * its serializer or deserializer; with no arguments a default Date adapter is registered instead.
 * Custom pairs replace the Date default rather than adding to it, so a caller that still needs the
 * default Date handling must pass it explicitly.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import nl.selnerio.camerikvoortman.n361veilig.app.services.converters.DateTimeDeserializer;
import nl.selnerio.camerikvoortman.n361veilig.app.services.converters.DateTimeSerializer;
import nl.selnerio.camerikvoortman.n361veilig.app.services.converters.FieldDeserializerMapper;
import nl.selnerio.camerikvoortman.n361veilig.app.services.converters.FieldSerializerMapper;

public class GSONUtil {
	
	/**
	 * Shared default pairs, used only when a factory method is called with no arguments.
	 */
	private static FieldSerializerMapper	defaultDateSerializer   = new FieldSerializerMapper(Date.class, new DateTimeSerializer());
	private static FieldDeserializerMapper	defaultDateDeserializer = new FieldDeserializerMapper(Date.class, new DateTimeDeserializer());
	
	/**
	 * Each call builds a fresh GsonBuilder, so adapters never leak between returned instances.
	 * Calling with no arguments yields a Gson with the Date serializer registered.
	 */
	public static Gson CreateGsonSerializeObject(FieldSerializerMapper... customFieldSerializers) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		
		// An empty varargs array means "use the default". A non-empty one registers exactly the
		// given pairs, and a later pair for the same class overrides an earlier one in the
		// builder.
		if (customFieldSerializers.length > 0) {
			for (final FieldSerializerMapper mapping : customFieldSerializers) {
				gsonBuilder.registerTypeAdapter(mapping.getClazz(), mapping.getSerializer());
			}
		} else {
			gsonBuilder.registerTypeAdapter(defaultDateSerializer.getClazz(), defaultDateSerializer.getSerializer());
		}
		
		return gsonBuilder.create();
	}
	
	/**
	 * Mirrors the serializer factory: either the given deserializers or only the default Date
	 * deserializer.
	 */
	public static Gson CreateGsonDeserializeObject(FieldDeserializerMapper... customFieldDeserializers) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		
		if (customFieldDeserializers.length > 0) {
			for (final FieldDeserializerMapper mapping : customFieldDeserializers) {
				gsonBuilder.registerTypeAdapter(mapping.getClazz(), mapping.getDeserializer());
			}
		} else {
			gsonBuilder.registerTypeAdapter(defaultDateDeserializer.getClazz(), defaultDateDeserializer.getDeserializer());
		}
		
		return gsonBuilder.create();
	}
}
