/*
 * Every write goes through prepare, which rejects a closed context and first closes any nested
 * child still open, so writing to a parent ends the child's object automatically. A child shares
 * the parent's writer and encoder maps, and nested opens a named object and hands that child back.
 * The named add overloads write a field name and then a value into the open object. The value-only
 * overloads write a bare value for ValueEncoders, and the FieldDescriptor overloads delegate to
 * the name versions.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes objects as JSON with android.util.JsonWriter. Built-in types are written directly;
 * other classes go through their registered ObjectEncoder (a JSON object) or ValueEncoder (a
 * single value), and anything else through the fallback encoder.
 */
public final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * Shared with every child context, so all nesting levels write into one stream. Only the
     * public constructor creates it.
     */
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;
    /**
     * When true, the named add(String, Object) drops a null field entirely instead of writing
     * name:null. A null passed straight to add(Object, boolean) is still written.
     */
    private final boolean ignoreNullValues;

    // nested() hands out a child context writing into an object this context closes later.
    private JsonEncoderContext child;
    /**
     * Set false by close(). After that, every call that goes through prepare throws
     * IllegalStateException.
     */
    private boolean active = true;

    public JsonEncoderContext(Writer w,
                              Map<Class<?>, ObjectEncoder<?>> objectEncoders,
                              Map<Class<?>, ValueEncoder<?>> valueEncoders,
                              ObjectEncoder<Object> fallbackEncoder,
                              boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(w);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * A child starts active and with no child of its own, and it reuses the parent's writer rather
     * than opening a new one.
     */
    private JsonEncoderContext(JsonEncoderContext parent) {
        this.jsonWriter = parent.jsonWriter;
        this.objectEncoders = parent.objectEncoders;
        this.valueEncoders = parent.valueEncoders;
        this.fallbackEncoder = parent.fallbackEncoder;
        this.ignoreNullValues = parent.ignoreNullValues;
    }

    /**
     * Writes o as a JSON value. With inline, an object-encoded o has its fields written into
     * the currently open object instead of a new one.
     */
    @SuppressWarnings("unchecked")
    public JsonEncoderContext add(Object o, boolean inline) throws IOException {
        // Closes a pending nested child first, so this value lands after that object's closing
        // brace.
        prepare();
        if (o == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (o instanceof String) {
            jsonWriter.value((String) o);
            return this;
        }
        if (o instanceof Number) {
            jsonWriter.value((Number) o);
            return this;
        }
        if (o instanceof Boolean) {
            jsonWriter.value((Boolean) o);
            return this;
        }
        // byte[] is checked before the encoder maps, so a registered encoder for byte[] is never
        // used and the bytes go out as a base64 string.
        if (o instanceof byte[]) {
            add((byte[]) o);
            return this;
        }
        // The lookup is by exact runtime class, so a subclass of a registered class does not match
        // and falls through to the later checks or to the fallback.
        ObjectEncoder<Object> objectEncoder = (ObjectEncoder<Object>) objectEncoders.get(o.getClass());
        // When a class is registered in both maps, the object encoder is used rather than the
        // value encoder.
        if (objectEncoder != null) {
            return encodeObject(objectEncoder, o, inline);
        }
        ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueEncoders.get(o.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(o, this);
            return this;
        }
        // An enum with no registered encoder is written as its name(), so a constant RED becomes
        // "RED".
        if (o instanceof Enum) {
            jsonWriter.value(((Enum<?>) o).name());
            return this;
        }
        // Primitive arrays also take this reflective path, with elements boxed by Array.get, so an
        // int[] {1, 2} becomes [1,2].
        if (o.getClass().isArray()) {
            jsonWriter.beginArray();
            int length = Array.getLength(o);
            for (int i = 0; i < length; i++) {
                // Elements are never inlined, so each object element gets its own braces.
                add(Array.get(o, i), false);
            }
            jsonWriter.endArray();
            return this;
        }
        if (o instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) o) {
                add(item, false);
            }
            jsonWriter.endArray();
            return this;
        }
        if (o instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                // A null or non-String key throws EncodingException with the object only partly
                // written. Nothing already written is rolled back.
                if (!(entry.getKey() instanceof String)) {
                    throw new EncodingException("Only String keys are supported, got "
                            + (entry.getKey() == null ? "null" : entry.getKey().getClass().getName()));
                }
                // Goes through the named add, so when ignoreNullValues is set, a null map value
                // drops its key.
                add((String) entry.getKey(), entry.getValue());
            }
            jsonWriter.endObject();
            return this;
        }
        // Anything left over goes to the fallback encoder with the same inline flag, for example
        // an unregistered Character or a plain bean.
        return encodeObject(fallbackEncoder, o, inline);
    }

    /** Closes any object opened by nested() and flushes the writer. */
    public void finish() throws IOException {
        // Also throws if this context was already closed. An object this context opened itself was
        // already closed by encodeObject.
        prepare();
        jsonWriter.flush();
    }

    private JsonEncoderContext encodeObject(ObjectEncoder<Object> encoder, Object o, boolean inline)
            throws IOException {
        // With inline, the encoder writes its fields straight into the object the caller has open,
        // so no braces are added here.
        if (!inline) {
            jsonWriter.beginObject();
        }
        encoder.encode(o, this);
        if (!inline) {
            // Closes any nested() child the encoder left open before writing this object's own
            // closing brace, which keeps the braces balanced.
            prepare();
            jsonWriter.endObject();
        }
        return this;
    }

    /** Checks this context may still write, and closes a nested child left open. */
    private void prepare() throws IOException {
        if (!active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
        // Only one child is tracked, so opening another nested object or writing any other value
        // closes the previous child.
        if (child != null) {
            child.close();
            child = null;
        }
    }

    /**
     * prepare first closes this context's own child, so nested levels close innermost first. This
     * context is then marked inactive and its closing brace is written.
     */
    private void close() throws IOException {
        prepare();
        active = false;
        jsonWriter.endObject();
    }

    // ObjectEncoderContext: named fields of the currently open object.

    @Override
    public ObjectEncoderContext add(String name, Object value) throws IOException {
        prepare();
        // Returns before the name is written, so no dangling key is left in the output.
        if (value == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(name);
        // Passes inline as false, so an object value always gets its own braces under this name.
        return add(value, false);
    }

    @Override
    public ObjectEncoderContext add(String name, double value) throws IOException {
        prepare();
        jsonWriter.name(name);
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, int value) throws IOException {
        prepare();
        jsonWriter.name(name);
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, long value) throws IOException {
        prepare();
        jsonWriter.name(name);
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, boolean value) throws IOException {
        prepare();
        jsonWriter.name(name);
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        // Boxed so it takes the Number branch of add(Object, boolean) and keeps the float's short
        // text instead of being widened to a double.
        return add(field.getName(), (Object) Float.valueOf(value));
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        // Overload resolution picks add(String, double), so the primitive is written without
        // boxing.
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext inline(Object value) throws IOException {
        // Fields of an object-encoded value join the enclosing object. Inlining a value with field
        // b inside an object that already has field a gives {"a":…,"b":…}.
        return add(value, true);
    }

    @Override
    public ObjectEncoderContext nested(String name) throws IOException {
        // Any earlier child is closed before the new name is written.
        prepare();
        jsonWriter.name(name);
        jsonWriter.beginObject();
        // Replaces any earlier child. The next write through this parent closes the new child, and
        // using the child after that throws.
        child = new JsonEncoderContext(this);
        return child;
    }

    @Override
    public ObjectEncoderContext nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    // ValueEncoderContext: the single value a ValueEncoder writes.

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        prepare();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        prepare();
        // As a Float, so 1.1f is written as 1.1 rather than its double expansion.
        jsonWriter.value(Float.valueOf(value));
        return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        prepare();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        prepare();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        prepare();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        prepare();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] value) throws IOException {
        prepare();
        // A null array is written as JSON null rather than causing an error.
        if (value == null) {
            jsonWriter.nullValue();
        } else {
            // NO_WRAP keeps the whole string on one line with no newline characters. The bytes {1,
            // 2, 3} become "AQID".
            jsonWriter.value(Base64.encodeToString(value, Base64.NO_WRAP));
        }
        return this;
    }
}
