/* Stand-in for ADF Business Components (oracle.jbo.server): the in-memory MDS store of definitions, one
 * registry per kind of definition, keyed by full name. Personalization definitions (PDefs) are found both
 * by their base definition's full name and by the "persdef."-namespaced name. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.NoDefException;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersDefBase;

public final class MetaObjectManager {
    private static final String PDEF_NAMESPACE = "persdef.";
    private static final Map<Class<?>, Map<String, DefinitionObject>> STORE =
        new ConcurrentHashMap<Class<?>, Map<String, DefinitionObject>>();

    private MetaObjectManager() {
    }

    public static Object findMetaObject(String fullName, int typeId, Class type, boolean sessionOnly) {
        Object def = lookup(type, fullName);
        if (def == null) {
            throw new NoDefException("Definition " + fullName + " of type " + type.getSimpleName() + " not found");
        }
        return def;
    }

    /** Returns the stored definition of the kind of the class with the full name, or null. */
    public static <T> T lookup(Class<T> type, String fullName) {
        if (fullName == null) {
            return null;
        }
        Map<String, DefinitionObject> defs = STORE.get(kindOf(type));
        return defs == null ? null : type.cast(defs.get(key(type, fullName)));
    }

    /** Returns every stored definition of the kind of the class. */
    public static <T> List<T> all(Class<T> type) {
        List<T> result = new ArrayList<T>();
        Map<String, DefinitionObject> defs = STORE.get(kindOf(type));
        if (defs != null) {
            for (DefinitionObject def : defs.values()) {
                if (type.isInstance(def)) {
                    result.add(type.cast(def));
                }
            }
        }
        return result;
    }

    public static void register(DefinitionObject def) {
        STORE.computeIfAbsent(kindOf(def.getClass()), k -> new ConcurrentHashMap<String, DefinitionObject>())
             .put(key(def.getClass(), def.getFullName()), def);
    }

    public static void remove(DefinitionObject def) {
        Map<String, DefinitionObject> defs = STORE.get(kindOf(def.getClass()));
        if (defs != null) {
            defs.remove(key(def.getClass(), def.getFullName()));
        }
    }

    private static String key(Class<?> type, String fullName) {
        if (PersDefBase.class.isAssignableFrom(type) && fullName.startsWith(PDEF_NAMESPACE)) {
            return fullName.substring(PDEF_NAMESPACE.length());
        }
        return fullName;
    }

    /** The kind is the first concrete definition class below the abstract bases. */
    private static Class<?> kindOf(Class<?> type) {
        Class<?> kind = type;
        while (kind.getSuperclass() != null && !java.lang.reflect.Modifier.isAbstract(kind.getSuperclass().getModifiers())
               && DefinitionObject.class.isAssignableFrom(kind.getSuperclass())) {
            kind = kind.getSuperclass();
        }
        return kind;
    }
}
