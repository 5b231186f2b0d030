// Stand-in for Firebase Realtime Database's CustomClassMapper (library not served): turns app objects into the plain values the database keeps (through public getters and fields, as Firebase names them) and plain values back into app classes (through setters and fields).
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts between app objects and stored plain values: convertToPlainJavaTypes writes objects as
 * String, Boolean, Long, Double or key-ordered maps (collections become index-keyed maps, empty
 * maps become null), toReadValue turns index-keyed maps back into lists, and convertToCustomClass
 * maps read values onto target types, filling app classes through setters or fields matched
 * without regard to case. Firebase's Exclude and PropertyName annotations are not honoured here,
 * while the library's mapper skips or renames members marked with them.
 */
final class CustomClassMapper {

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private CustomClassMapper() {
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    /** The stored form of a value: String, Boolean, Long, Double or a key-ordered map of those; null for nothing. */
    @SuppressWarnings("unchecked")
    static Object convertToPlainJavaTypes(Object o) {
        if (o == null) return null;
        if (o instanceof String || o instanceof Boolean) return o;
        // A Character becomes a one-letter String here, while Firebase's mapper refuses Characters
        // and asks for Strings.
        if (o instanceof Character) return o.toString();
        // Every Number is accepted and narrowed to Long or Double here (a Float 2.0f becomes 2L),
        // whereas Firebase's mapper rejects number types other than int, long, float and double.
        if (o instanceof Number) return number((Number) o);
        if (o instanceof Enum) return ((Enum<?>) o).name();
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Maps with non-string keys are not supported");
                put(map, (String) e.getKey(), convertToPlainJavaTypes(e.getValue()));
            }
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) put(map, String.valueOf(i++), convertToPlainJavaTypes(item));
        } else if (o.getClass().isArray()) {
            // Object arrays are written as index-keyed maps here; Firebase's mapper rejects every
            // array, primitive or not, with the message below.
            if (o instanceof Object[]) {
                Object[] array = (Object[]) o;
                for (int i = 0; i < array.length; i++) put(map, String.valueOf(i), convertToPlainJavaTypes(array[i]));
            } else {
                throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
            }
        } else {
            for (Map.Entry<String, Object> e : beanValues(o).entrySet()) put(map, e.getKey(), convertToPlainJavaTypes(e.getValue()));
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) map.put(key, value);
    }

    private static Object number(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.007199254740992E15) return (long) d;
            return d;
        }
        return n.longValue();
    }

    /** Property name of a getter, setter or field, as Firebase writes it: the leading capitals lowered. */
    private static String serializedName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    private static boolean isGetter(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || !Modifier.isPublic(m.getModifiers()) || m.isBridge()
                || m.getParameterTypes().length != 0 || m.getReturnType() == void.class
                || m.getDeclaringClass() == Object.class) return false;
        String n = m.getName();
        return (n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class));
    }

    private static String getterProperty(Method m) {
        return serializedName(m.getName().substring(m.getName().startsWith("get") ? 3 : 2));
    }

    /** Public getters and public fields of an app object, by property name. */
    private static Map<String, Object> beanValues(Object o) {
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            for (Method m : o.getClass().getMethods()) {
                if (isGetter(m)) values.put(getterProperty(m), m.invoke(o));
            }
            for (Field f : o.getClass().getFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                String name = serializedName(f.getName());
                if (!values.containsKey(name)) values.put(name, f.get(o));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to read " + o.getClass().getName(), e);
        }
        return values;
    }

    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return number(p.getAsDouble());
            return p.getAsString();
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) put(map, e.getKey(), fromJson(e.getValue()));
        } else {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) put(map, String.valueOf(i), fromJson(json.getAsJsonArray().get(i)));
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Object deepCopy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) copy.put(e.getKey(), deepCopy(e.getValue()));
        return copy;
    }

    /** The value as DataSnapshot.getValue() gives it: maps, or lists where the keys are array indexes. */
    @SuppressWarnings("unchecked")
    static Object toReadValue(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        boolean allIndexes = true;
        for (String key : map.keySet()) {
            Integer i = asInt(key);
            if (i == null || i < 0) {
                allIndexes = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (allIndexes && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(toReadValue(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toReadValue(e.getValue()));
        return out;
    }

    /** Maps a read value onto a type: plain types, enums, lists, maps and app classes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T convertToCustomClass(Object value, Type type) {
        if (value == null) return null;
        Class<?> cls = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (cls == Object.class) return (T) value;
        if (cls == String.class) {
            if (value instanceof String) return (T) value;
            throw fail(value, cls);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) return (T) value;
            throw fail(value, cls);
        }
        if (Number.class.isAssignableFrom(cls) || (cls.isPrimitive() && cls != char.class)) {
            if (!(value instanceof Number)) throw fail(value, cls);
            Number n = (Number) value;
            if (cls == Integer.class || cls == int.class) {
                if (n instanceof Long && (n.longValue() > Integer.MAX_VALUE || n.longValue() < Integer.MIN_VALUE)) throw fail(value, cls);
                if (n instanceof Double) throw fail(value, cls);
                return (T) Integer.valueOf(n.intValue());
            }
            if (cls == Long.class || cls == long.class) {
                if (n instanceof Double) throw fail(value, cls);
                return (T) Long.valueOf(n.longValue());
            }
            if (cls == Double.class || cls == double.class) return (T) Double.valueOf(n.doubleValue());
            if (cls == Float.class || cls == float.class) return (T) Float.valueOf(n.floatValue());
            // Short and byte targets are filled by narrowing here, while Firebase's mapper refuses
            // to deserialize to short or byte.
            if (cls == Short.class || cls == short.class) return (T) Short.valueOf(n.shortValue());
            if (cls == Byte.class || cls == byte.class) return (T) Byte.valueOf(n.byteValue());
            throw fail(value, cls);
        }
        if (cls.isEnum()) {
            if (value instanceof String) return (T) Enum.valueOf((Class<Enum>) cls, (String) value);
            throw fail(value, cls);
        }
        if (List.class.isAssignableFrom(cls) || cls == Collection.class) {
            if (!(value instanceof List)) throw fail(value, cls);
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) out.add(convertToCustomClass(o, item));
            return (T) out;
        }
        if (Map.class.isAssignableFrom(cls)) {
            if (!(value instanceof Map)) throw fail(value, cls);
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) out.put(e.getKey(), convertToCustomClass(e.getValue(), item));
            return (T) out;
        }
        if (!(value instanceof Map)) throw fail(value, cls);
        return (T) toBean((Map<String, Object>) value, cls);
    }

    /**
     * Mismatches raise IllegalArgumentException here, where Firebase's mapper raises
     * DatabaseException.
     */
    private static IllegalArgumentException fail(Object value, Class<?> cls) {
        return new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName() + " to " + cls.getName());
    }

    private static Object toBean(Map<String, Object> values, Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            Map<String, Boolean> getterNames = new HashMap<>();
            for (Method m : cls.getMethods()) {
                if (!Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("set") && m.getName().length() > 3
                        && m.getParameterTypes().length == 1) {
                    setters.put(serializedName(m.getName().substring(3)).toLowerCase(Locale.US), m);
                }
                if (isGetter(m)) getterNames.put(getterProperty(m).toLowerCase(Locale.US), true);
            }
            for (Map.Entry<String, Object> e : values.entrySet()) {
                String key = e.getKey().toLowerCase(Locale.US);
                Method setter = setters.get(key);
                if (setter != null) {
                    setter.invoke(bean, (Object) convertToCustomClass(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = findField(cls, key, getterNames.containsKey(key));
                if (field != null) field.set(bean, convertToCustomClass(e.getValue(), field.getGenericType()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + cls.getName() + " cannot be made from the database", e);
        }
    }

    /** A public field of that property name, or any field of it when a public getter reads it. */
    private static Field findField(Class<?> cls, String lowerName, boolean hasGetter) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                if (!serializedName(f.getName()).toLowerCase(Locale.US).equals(lowerName)) continue;
                if (Modifier.isPublic(mod) || hasGetter) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
