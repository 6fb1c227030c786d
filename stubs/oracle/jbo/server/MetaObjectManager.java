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

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(STORE);
    }

    private MetaObjectManager() {
    }

    /**
     * In this stub typeId and sessionOnly are ignored, and a definition that was never registered
     * throws NoDefException. ADF itself loads a definition it does not yet hold from its XML
     * metadata document.
     */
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

    /** Resource listing the application's static catalogs: MDS paths, one a line. */
    private static final String CATALOGS_RESOURCE = "META-INF/adfm-catalogs";
    private static final MetaObjectManager SINGLETON = new MetaObjectManager();

    public static MetaObjectManager getSingleton() {
        return SINGLETON;
    }

    /** The MDS paths of the application's static catalogs (listed in META-INF/adfm-catalogs resources). */
    public java.util.Collection<String> getCatalogPaths() {
        java.util.Set<String> paths = new java.util.LinkedHashSet<String>();
        try {
            java.util.Enumeration<java.net.URL> lists =
                MetaObjectManager.class.getClassLoader().getResources(CATALOGS_RESOURCE);
            while (lists.hasMoreElements()) {
                try (java.io.InputStream in = lists.nextElement().openStream()) {
                    for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\\R")) {
                        if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                            paths.add(line.trim());
                        }
                    }
                }
            }
        } catch (java.io.IOException ex) {
            throw new oracle.jbo.JboException(ex);
        }
        return paths;
    }

    /**
     * The entries of the catalog document at the MDS path, read now: by element kind ("ViewObject",
     * "ViewLink"...), then by the entry's fullName, its XML attributes. Empty when there is no such document.
     */
    public Map<String, Map<String, Map<String, Object>>> getOrCreateCatalogObjectInfo(String catalogPath) {
        Map<String, Map<String, Map<String, Object>>> info = new java.util.HashMap<String, Map<String, Map<String, Object>>>();
        org.w3c.dom.Document doc;
        try {
            doc = new oracle.mds.core.MDSSession().getMetadataObject(catalogPath).getDocument();
        } catch (IllegalArgumentException ex) {
            return info;
        } catch (Exception ex) {
            throw new oracle.jbo.JboException(ex);
        }
        for (org.w3c.dom.Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof org.w3c.dom.Element && ((org.w3c.dom.Element)node).hasAttribute("fullName")) {
                org.w3c.dom.Element entry = (org.w3c.dom.Element)node;
                Map<String, Object> attrs = new java.util.HashMap<String, Object>();
                org.w3c.dom.NamedNodeMap xmlAttrs = entry.getAttributes();
                for (int i = 0; i < xmlAttrs.getLength(); i++) {
                    org.w3c.dom.Node attr = xmlAttrs.item(i);
                    if (attr.getNamespaceURI() == null || !attr.getNodeName().startsWith("xmlns")) {
                        attrs.put(attr.getLocalName() != null ? attr.getLocalName() : attr.getNodeName(), attr.getNodeValue());
                    }
                }
                String kind = entry.getLocalName() != null ? entry.getLocalName() : entry.getNodeName();
                info.computeIfAbsent(kind, k -> new java.util.LinkedHashMap<String, Map<String, Object>>())
                    .put(entry.getAttribute("fullName"), attrs);
            }
        }
        return info;
    }

    /** The full names of the view objects of the catalog published to the business editor. */
    public java.util.Set<String> getCatalogCustomizeableViewObjectNames(String catalogPath) {
        return getViewObjectNamesFlagged(catalogPath, "publishToBusinessEditor");
    }

    /** The full names of the view objects of the catalog published as REST resources. */
    public java.util.Set<String> getCatalogCustomizeableRESTViewObjectNames(String catalogPath) {
        return getViewObjectNamesFlagged(catalogPath, "publishedAsREST");
    }

    private java.util.Set<String> getViewObjectNamesFlagged(String catalogPath, String flag) {
        java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        Map<String, Map<String, Object>> viewObjects = getOrCreateCatalogObjectInfo(catalogPath).get("ViewObject");
        if (viewObjects != null) {
            for (Map.Entry<String, Map<String, Object>> entry : viewObjects.entrySet()) {
                if ("true".equals(entry.getValue().get(flag))) {
                    names.add(entry.getKey());
                }
            }
        }
        return names;
    }

    /**
     * The view objects that scripts may use (newView), by short name: the view objects of the static catalogs
     * marked programmaticUse="true"; the short name is the entry's name, else the last part of its full name.
     */
    public Map<String, String> getProgrammaticUseViewDefMap() {
        Map<String, String> viewDefs = new java.util.TreeMap<String, String>();
        for (String catalogPath : getCatalogPaths()) {
            Map<String, Map<String, Object>> viewObjects = getOrCreateCatalogObjectInfo(catalogPath).get("ViewObject");
            if (viewObjects != null) {
                for (Map.Entry<String, Map<String, Object>> entry : viewObjects.entrySet()) {
                    if ("true".equals(entry.getValue().get("programmaticUse"))) {
                        Object name = entry.getValue().get("name");
                        String fullName = entry.getKey();
                        viewDefs.put(name != null ? name.toString() : fullName.substring(fullName.lastIndexOf('.') + 1),
                                     fullName);
                    }
                }
            }
        }
        return viewDefs;
    }

    /**
     * The MDS document paths of the stored definitions: the full name with '/' for '.' and ".xml" after it, a
     * personalization definition's in the "persdef." namespace.
     */
    public static List<String> getDocumentPaths() {
        List<String> paths = new ArrayList<String>();
        for (Map<String, DefinitionObject> defs : STORE.values()) {
            for (DefinitionObject def : defs.values()) {
                String fullName = def.getFullName();
                if (def instanceof PersDefBase && !fullName.startsWith(PDEF_NAMESPACE)) {
                    fullName = PDEF_NAMESPACE + fullName;
                }
                paths.add("/" + fullName.replace('.', '/') + ".xml");
            }
        }
        return paths;
    }
}
