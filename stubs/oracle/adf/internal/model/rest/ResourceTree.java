/* Stand-in for ADF REST (oracle.adf.internal.model.rest): the REST resources of an application module, read from
 * its resource tree file (the classpath resource /<module full name with '/'>.txt; its header comment describes
 * the format). Loading makes the view definitions (entity usage by row class, polymorphic subclasses, key
 * attributes, accessors, property ResourceName); a root application module gets one view object instance per root
 * resource, named by its REST name. */
package oracle.adf.internal.model.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowImpl;

public class ResourceTree {
    private static final Map<String, ResourceTree> TREES = new HashMap<String, ResourceTree>();

    /** A REST resource: a root collection, or the child collection of a parent's rows. */
    public static class Resource {
        final String name;
        final String accessor;
        final ViewDefImpl viewDef;
        /** Key attributes taken from the parent row: attribute name to the parent's attribute ("" = null, 'a' = a). */
        final Map<String, String> parentKeys = new LinkedHashMap<String, String>();

        Resource(String name, String accessor, ViewDefImpl viewDef) {
            this.name = name;
            this.accessor = accessor;
            this.viewDef = viewDef;
        }

        public String getName() {
            return name;
        }

        public ViewDefImpl getViewDef() {
            return viewDef;
        }
    }

    private final String mApplicationModuleName;
    private final List<Resource> mRoots = new ArrayList<Resource>();
    private final Map<String, List<Resource>> mChildren = new HashMap<String, List<Resource>>();

    /** The tree of the application module, read once. */
    public static synchronized ResourceTree forApplicationModule(String amFullName) {
        ResourceTree tree = TREES.get(amFullName);
        if (tree == null) {
            tree = new ResourceTree(amFullName);
            TREES.put(amFullName, tree);
        }
        return tree;
    }

    private ResourceTree(String amFullName) {
        mApplicationModuleName = amFullName;
        String path = "/" + amFullName.replace('.', '/') + ".txt";
        List<String[]> lines = new ArrayList<String[]>();
        Class<?> voClass = null;
        try (InputStream in = ResourceTree.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new JboException("Resource tree " + path + " not found");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.startsWith("viewObjectClass")) {
                    voClass = Class.forName(line.substring(line.indexOf('=') + 1).trim());
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] cols = line.split("\\|");
                    if (cols.length != 7) {
                        throw new JboException(path + ": 7 columns expected in: " + line);
                    }
                    for (int i = 0; i < cols.length; i++) {
                        cols[i] = cols[i].trim();
                    }
                    lines.add(cols);
                }
            }
        } catch (IOException | ClassNotFoundException ex) {
            throw new JboException(ex);
        }
        Map<String, ViewDefImpl> vdefs = new HashMap<String, ViewDefImpl>();
        for (String[] cols : lines) {
            if (!vdefs.containsKey(cols[3])) {
                vdefs.put(cols[3], makeViewDef(cols[3], cols[4], cols[5], cols[6], voClass));
            }
        }
        for (String[] cols : lines) {
            Resource resource = new Resource(cols[0], "-".equals(cols[2]) ? null : cols[2], vdefs.get(cols[3]));
            for (String key : cols[6].split(",")) {
                int eq = key.indexOf('=');
                if (eq > 0) {
                    resource.parentKeys.put(key.substring(0, eq).trim(), key.substring(eq + 1).trim());
                }
            }
            if ("-".equals(cols[1])) {
                mRoots.add(resource);
            } else {
                ViewDefImpl parent = vdefs.get(cols[1]);
                if (parent == null) {
                    throw new JboException(path + ": parent " + cols[1] + " of " + cols[0] + " is not in the tree");
                }
                parent.addAccessorViewDef(resource.accessor, cols[3]);
                mChildren.computeIfAbsent(cols[1], k -> new ArrayList<Resource>()).add(resource);
            }
        }
    }

    private static ViewDefImpl makeViewDef(String fullName, String resourceName, String entity, String keys,
                                           Class<?> voClass) {
        ViewDefImpl vdef = new ViewDefImpl(fullName);
        vdef.setProperty("ResourceName", resourceName);
        if (voClass != null) {
            vdef.setComponentClass(voClass);
        }
        try {
            Class<?> rowClass = Class.forName(fullName + "RowImpl", false, ResourceTree.class.getClassLoader());
            if (ViewRowImpl.class.isAssignableFrom(rowClass)) {
                vdef.setRowClass(rowClass);
            }
        } catch (ClassNotFoundException | LinkageError ex) {
            // no row class of its own: plain view rows
        }
        for (String key : keys.split(",")) {
            String name = key.contains("=") ? key.substring(0, key.indexOf('=')).trim() : key.trim();
            if (!name.isEmpty()) {
                vdef.getKeyAttributeNames().add(name);
            }
        }
        if (!"-".equals(entity)) {
            String[] parts = entity.split("\\s+");
            String rowClassName = parts[0];
            EntityReference ref =
                new EntityReference(vdef, rowClassName.substring(rowClassName.lastIndexOf('.') + 1),
                                    rowClassName.replaceAll("Impl$", ""), rowClassName);
            if (parts.length > 1) {
                ref.setDiscriminatorAttrName(parts[1].substring(0, parts[1].indexOf('=')));
                for (String subType : parts[1].substring(parts[1].indexOf('=') + 1).split(",")) {
                    ref.addSubType(subType.substring(0, subType.indexOf(':')), subType.substring(subType.indexOf(':') + 1));
                }
            }
            vdef.getEntityReferences().add(ref);
        }
        vdef.registerDefObject();
        return vdef;
    }

    public String getApplicationModuleName() {
        return mApplicationModuleName;
    }

    /** A new root application module with a view object instance for each root resource. */
    public ApplicationModuleImpl createRootApplicationModule() {
        ApplicationModuleImpl am = new ApplicationModuleImpl();
        am.initRoot(mApplicationModuleName);
        for (Resource root : mRoots) {
            am.createViewObject(root.name, root.viewDef.getFullName());
        }
        return am;
    }

    public List<Resource> getRoots() {
        return mRoots;
    }

    public List<Resource> getChildren(ViewDefImpl parent) {
        List<Resource> children = mChildren.get(parent.getFullName());
        return children != null ? children : new ArrayList<Resource>();
    }

    public Resource findRoot(String name) {
        for (Resource root : mRoots) {
            if (root.name.equals(name)) {
                return root;
            }
        }
        return null;
    }

    /** The child resource of the parent's rows with the REST name or accessor name, or null. */
    public Resource findChild(ViewDefImpl parent, String name) {
        for (Resource child : getChildren(parent)) {
            if (child.name.equals(name) || name.equals(child.accessor)) {
                return child;
            }
        }
        return null;
    }
}
