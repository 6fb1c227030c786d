/* Stand-in for ADF Share MDS (oracle.adf.share.mds): the state of the stand-ins' in-memory stores as a request found
 * them, put back in place when the request's MDS changes are discarded. What the stores hold is saved by walking it:
 * maps, collections and arrays by their elements, the host's and the project's objects (oracle.*) by their fields, a
 * DOM document as a copy; any other object is a value, kept as it is. */
package oracle.adf.share.mds;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;

final class StoreSnapshot {
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

    private final Map<Object, Object> mSaved = new IdentityHashMap<Object, Object>();

    /** Saves the state of the object and of all it holds, as it is now (what is saved already stays as saved). */
    void save(Object store) {
        Deque<Object> pending = new ArrayDeque<Object>();
        pending.push(store);
        while (!pending.isEmpty()) {
            Object object = pending.pop();
            if (!mSaved.containsKey(object)) {
                Object state = stateOf(object, pending);
                if (state != null) {
                    mSaved.put(object, state);
                }
            }
        }
    }

    /** Puts every saved object back in the state it was saved in: objects first, then the maps that hold them. */
    void restore() {
        for (Map.Entry<Object, Object> saved : mSaved.entrySet()) {
            if (!(saved.getKey() instanceof Map || saved.getKey() instanceof Collection)) {
                restore(saved.getKey(), saved.getValue());
            }
        }
        for (Map.Entry<Object, Object> saved : mSaved.entrySet()) {
            if (saved.getKey() instanceof Map || saved.getKey() instanceof Collection) {
                restore(saved.getKey(), saved.getValue());
            }
        }
    }

    private static void restore(Object object, Object state) {
        if (object instanceof Document) {
            Document doc = (Document)object;
            doc.replaceChild(doc.importNode(((Document)state).getDocumentElement(), true), doc.getDocumentElement());
        } else if (object instanceof Map) {
            Map<Object, Object> map = (Map<Object, Object>)object;
            map.clear();
            for (Map.Entry<?, ?> entry : (List<Map.Entry<?, ?>>)state) {
                map.put(entry.getKey(), entry.getValue());
            }
        } else if (object instanceof Collection) {
            ((Collection<Object>)object).clear();
            ((Collection<Object>)object).addAll((List<?>)state);
        } else if (object.getClass().isArray()) {
            System.arraycopy(state, 0, object, 0, Array.getLength(state));
        } else {
            List<Field> fields = FIELDS.get(object.getClass());
            Object[] values = (Object[])state;
            try {
                for (int i = 0; i < values.length; i++) {
                    fields.get(i).set(object, values[i]);
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** The saved state of the object (its elements or field values, pushed to be saved too), or null for a value. */
    private static Object stateOf(Object object, Deque<Object> pending) {
        Class<?> type = object.getClass();
        if (object instanceof Document) {
            return ((Document)object).cloneNode(true);
        }
        List<Object> values = new ArrayList<Object>();
        boolean fixed = type.getName().startsWith("java.util.Collections$Unmodifiable") ||
            type.getName().startsWith("java.util.ImmutableCollections") || type.getName().equals("java.util.Arrays$ArrayList");
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>)object).entrySet()) {
                values.add(new AbstractMap.SimpleImmutableEntry<Object, Object>(entry.getKey(), entry.getValue()));
            }
            pushAll(((Map<?, ?>)object).keySet(), pending);
            pushAll(((Map<?, ?>)object).values(), pending);
            return fixed ? null : values;
        }
        if (object instanceof Collection) {
            values.addAll((Collection<?>)object);
            pushAll(values, pending);
            return fixed ? null : values;
        }
        if (type.isArray()) {
            Object copy = Array.newInstance(type.getComponentType(), Array.getLength(object));
            System.arraycopy(object, 0, copy, 0, Array.getLength(object));
            if (copy instanceof Object[]) {
                pushAll(java.util.Arrays.asList((Object[])copy), pending);
            }
            return copy;
        }
        if (!type.getName().startsWith("oracle.") || type.isEnum() || type.isRecord() || type.isHidden()) {
            return null;
        }
        List<Field> fields = FIELDS.computeIfAbsent(type, StoreSnapshot::fieldsOf);
        try {
            for (Field field : fields) {
                values.add(field.get(object));
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        pushAll(values, pending);
        return values.toArray();
    }

    private static void pushAll(Collection<?> objects, Deque<Object> pending) {
        for (Object object : objects) {
            if (object != null) {
                pending.push(object);
            }
        }
    }

    /** The instance fields of the class and of its oracle.* superclasses. */
    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c.getName().startsWith("oracle."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
