/* Stand-in for ADF Business Components (oracle.jbo.server): an application module definition with the entity,
 * view and view link definitions it uses, read once from its definitions file (the classpath resource
 * /<module full name with '/'>.txt, whose header describes the format) into the in-memory store; a root
 * instance gets the view object and view link instances the file lists, then create() and the session. */
package oracle.jbo.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;

/**
 * Reads a module's definitions from a pipe-separated classpath text file, not the XML files ADF
 * Business Components loads. Each entity, view and link definition is registered as its line is
 * read. createRootApplicationModule then builds the listed instances.
 */
public class ApplicationModuleDefImpl extends MetaObject {
    private Class mComponentClass = ApplicationModuleImpl.class;
    private final List<String> mConfigurations = new ArrayList<String>();
    private final Map<String, String> mViewObjectUsages = new LinkedHashMap<String, String>();
    private final Map<String, String> mViewLinkUsages = new LinkedHashMap<String, String>();

    /** The definition of the full name, read from its file when not stored yet; NoDefException when it has none. */
    public static synchronized ApplicationModuleDefImpl findDefObject(String fullName) {
        ApplicationModuleDefImpl def = MetaObjectManager.lookup(ApplicationModuleDefImpl.class, fullName);
        if (def == null) {
            def = new ApplicationModuleDefImpl();
            def.setFullName(fullName);
            def.load();
            def.registerDefObject();
        }
        return def;
    }

    /** A new root instance: its own transaction and session, the instances the definition lists, create(). */
    public ApplicationModuleImpl createRootApplicationModule(String configName) {
        if (!mConfigurations.contains(configName)) {
            throw new JboException("Configuration " + configName + " not found for " + getFullName());
        }
        ApplicationModuleImpl am = (ApplicationModuleImpl)ViewDefImpl.newInstance(mComponentClass);
        am.initRoot(getFullName());
        for (Map.Entry<String, String> usage : mViewObjectUsages.entrySet()) {
            am.createViewObject(usage.getKey(), usage.getValue());
        }
        for (Map.Entry<String, String> usage : mViewLinkUsages.entrySet()) {
            am.createViewLink(usage.getKey(), usage.getValue());
        }
        am.create();
        am.prepareApplicationModuleSession(am.getDBTransaction().getSession());
        return am;
    }

    private void load() {
        String path = "/" + getFullName().replace('.', '/') + ".txt";
        try (InputStream in = ApplicationModuleDefImpl.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new oracle.jbo.NoDefException("Application module definition " + getFullName() + " not found (" +
                                                    path + ")");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    // The -1 limit keeps trailing empty columns, so "x|y|" gives three; orNull
                    // turns an empty or "-" column into null.
                    String[] cols = line.split("\\|", -1);
                    for (int i = 0; i < cols.length; i++) {
                        cols[i] = cols[i].trim();
                    }
                    try {
                        loadLine(cols);
                    } catch (RuntimeException | ReflectiveOperationException ex) {
                        throw new JboException(path + ": " + ex.getMessage() + " in: " + line);
                    }
                }
            }
        } catch (IOException ex) {
            throw new JboException(ex);
        }
    }

    private static String orNull(String col) {
        return "-".equals(col) || col.isEmpty() ? null : col;
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        if (!name.contains(".")) {
            // A short name is tried in these packages in turn, so Number becomes
            // oracle.jbo.domain.Number, not java.lang.Number.
            for (String pkg : new String[] { "oracle.jbo.domain.", "java.lang.", "java.math." }) {
                try {
                    return Class.forName(pkg + name);
                } catch (ClassNotFoundException ex) {
                    // try the next package
                }
            }
        }
        return Class.forName(name);
    }

    private void loadLine(String[] cols) throws ReflectiveOperationException {
        switch (cols[0]) {
            case "module":
                mComponentClass = Class.forName(cols[1]);
                mConfigurations.addAll(Arrays.asList(cols[2].split("\\s*,\\s*")));
                break;
            case "entity":
                loadEntity(cols);
                break;
            case "view":
                loadView(cols);
                break;
            case "criteria":
                loadCriteria(cols);
                break;
            case "link":
                loadLink(cols);
                break;
            case "instance":
                mViewObjectUsages.put(cols[1], cols[2]);
                break;
            case "linkinstance":
                mViewLinkUsages.put(cols[1], cols[2]);
                break;
            default:
                throw new JboException("Unknown kind " + cols[0]);
        }
    }

    /** entity | full name | row class | definition class | collection class | table | name:type:column[:key][=default],... */
    private void loadEntity(String[] cols) throws ReflectiveOperationException {
        EntityDefImpl edef = orNull(cols[3]) == null ? new EntityDefImpl() :
                             (EntityDefImpl)ViewDefImpl.newInstance(Class.forName(cols[3]));
        edef.setFullName(cols[1]);
        if (orNull(cols[2]) != null) {
            edef.setRowClass(Class.forName(cols[2]));
        }
        if (orNull(cols[4]) != null) {
            edef.setCollectionClass(Class.forName(cols[4]));
        }
        edef.setSource(orNull(cols[5]));
        for (String attr : cols[6].split("\\s*,\\s*")) {
            // Status:String:STATUS=NEW gives default NEW and parts Status, String, STATUS;
            // Id:Number:ID:key also marks a key.
            String defaultValue = attr.contains("=") ? attr.substring(attr.indexOf('=') + 1) : null;
            String[] parts = (defaultValue == null ? attr : attr.substring(0, attr.indexOf('='))).split(":");
            AttributeDefImpl attrDef = edef.addAttribute(parts[0], parts[2], type(parts[1]),
                                                         parts.length > 3 && "key".equals(parts[3]), false, true);
            attrDef.setDefaultValue(defaultValue);
        }
        edef.createDef();
        edef.registerDefObject();
    }

    /** view | full name | component class | row class | definition class | usage:entity | name[=entity attribute],... | keys */
    private void loadView(String[] cols) throws ReflectiveOperationException {
        ViewDefImpl vdef = orNull(cols[4]) == null ? new ViewDefImpl() :
                           (ViewDefImpl)ViewDefImpl.newInstance(Class.forName(cols[4]));
        vdef.setFullName(cols[1]);
        if (orNull(cols[2]) != null) {
            vdef.setComponentClass(Class.forName(cols[2]));
        }
        if (orNull(cols[3]) != null) {
            vdef.setRowClass(Class.forName(cols[3]));
        }
        String usage = cols[5].substring(0, cols[5].indexOf(':'));
        vdef.addEntityUsage(usage, cols[5].substring(cols[5].indexOf(':') + 1), false, false, null, null, null);
        for (String attr : cols[6].split("\\s*,\\s*")) {
            String name = attr.contains("=") ? attr.substring(0, attr.indexOf('=')) : attr;
            // Without '=', indexOf gives -1, so the substring is the whole item and maps to the
            // entity attribute of the same name.
            vdef.addEntityAttribute(name, usage, attr.substring(attr.indexOf('=') + 1), true);
        }
        vdef.getKeyAttributeNames().addAll(Arrays.asList(cols[7].split("\\s*,\\s*")));
        vdef.registerDefObject();
    }

    /** criteria | view full name | name | attribute=value or :bind variable,... (one criteria row) */
    private void loadCriteria(String[] cols) {
        ViewDefImpl vdef = ViewDefImpl.findDefObject(cols[1]);
        ViewCriteria criteria = vdef.createViewCriteria();
        ViewCriteriaRow row = criteria.createViewCriteriaRow();
        for (String item : cols[3].split("\\s*,\\s*")) {
            // Splits at the first '=', so Status=:pStatus gives item Status the value :pStatus.
            row.ensureCriteriaItem(item.substring(0, item.indexOf('='))).setValue(item.substring(item.indexOf('=') + 1));
        }
        criteria.add(row);
        criteria.setName(cols[2]);
        vdef.getViewCriteriaManager().putViewCriteria(cols[2], criteria);
    }

    /** link | full name | source view | source attributes | destination view | destination attributes | accessor */
    private void loadLink(String[] cols) {
        ViewLinkDefImpl link = new ViewLinkDefImpl(0, null);
        link.setFullName(cols[1]);
        ViewDefImpl source = ViewDefImpl.findDefObject(cols[2]);
        link.getSourceEnd().setOwner(source);
        link.getSourceEnd().setAttributeNames(new ArrayList<String>(Arrays.asList(cols[3].split("\\s*,\\s*"))));
        link.getDestinationEnd().setOwner(ViewDefImpl.findDefObject(cols[4]));
        link.getDestinationEnd().setAttributeNames(new ArrayList<String>(Arrays.asList(cols[5].split("\\s*,\\s*"))));
        link.getDestinationEnd().setName(cols[6]);
        link.registerDefObject();
        source.addViewLinkAccessor(cols[6], cols[1], RowIterator.class, false);
    }
}
