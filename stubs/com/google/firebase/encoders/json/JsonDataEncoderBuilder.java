// Stand-in for firebase-encoders-json's JsonDataEncoderBuilder (not the real library): the encoder settings.
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts with empty maps and no fallback, unlike the library, which presets String, Boolean and
 * Date encoders.
 */
public final class JsonDataEncoderBuilder {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    public ObjectEncoder<Object> fallbackEncoder;
    public boolean ignoreNullValues;

    public <T> JsonDataEncoderBuilder registerEncoder(Class<T> type, ObjectEncoder<? super T> encoder) {
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    public <T> JsonDataEncoderBuilder registerEncoder(Class<T> type, ValueEncoder<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }
}
