/* Stand-in for ADF REST (oracle.adf.internal.model.rest): the servlet that serves an application module's resource
 * tree over HTTP with JSON (Jackson). GET|POST /{resource}, GET|PATCH|DELETE /{resource}/{key}, and the same under
 * /{resource}/{key}/child/{childResource}...; GET / lists the tree. A key is one value, or several joined by ','
 * (each percent-encoded): the key attributes not taken from the parent row, or all of them. Each request runs with
 * the request in the ADFContext, the sandbox of the header "Metadata-Context: sandbox=NAME" in its MDS session and
 * a new root application module; writes post and commit its transaction (rolled back on failure), then the MDS
 * request ends (a write whose flush did not succeed leaves the stores as it found them). Model errors answer 400
 * {"error": message}; requests are served one at a time. */
package oracle.adf.internal.model.rest;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.sandbox.SandboxUsage;

public class RESTServlet extends HttpServlet {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Pattern SANDBOX = Pattern.compile("sandbox\\s*=\\s*\"?([^\";,\\s]+)\"?");
    private static final Object LOCK = new Object();

    private final ResourceTree mTree;

    /** An answer other than success: an HTTP status with its message. */
    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** What a path names: a collection (row null) or one row of a resource, with the master row of a child resource. */
    private static class Target {
        ResourceTree.Resource resource;
        ProgrammaticViewObjectImpl vo;
        Row master;
        Row row;
    }

    public RESTServlet(ResourceTree tree) {
        mTree = tree;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        synchronized (LOCK) {
            ADFContext.initADFContext(req);
            try {
                String header = req.getHeader("Metadata-Context");
                Matcher m = header == null ? null : SANDBOX.matcher(header);
                if (m != null && m.find()) {
                    ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).setSandboxUsage(new SandboxUsage(m.group(1)));
                }
                handle(req, resp);
            } finally {
                ADFContext.initADFContext(null);
            }
        }
    }

    private void handle(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        List<String> path = new ArrayList<String>();
        for (String segment : req.getRequestURI().substring(req.getContextPath().length()).split("/")) {
            if (!segment.isEmpty()) {
                path.add(segment); // decoded where used: a key part may hold an encoded ','
            }
        }
        dropVersion(path);
        String method = req.getMethod();
        if (path.isEmpty()) {
            if (!"GET".equals(method)) {
                answer(resp, 405, error("Method " + method + " not allowed on /"));
            } else {
                answer(resp, 200, treeJson());
            }
            return;
        }
        if (!"GET".equals(method)) {
            MDSTransManager.beginRequest();
        }
        ApplicationModuleImpl am = mTree.createRootApplicationModule();
        try {
            Target target = resolve(am, path);
            if (target.row == null && "GET".equals(method)) {
                // In this stub each query parameter is bound as a named where-clause parameter,
                // unlike ADF REST, which reads parameters such as q, finder, limit, offset, fields
                // and expand.
                for (Map.Entry<String, String[]> param : req.getParameterMap().entrySet()) {
                    target.vo.setNamedWhereClauseParam(param.getKey(), param.getValue()[0]);
                }
                target.vo.executeQuery();
                List<Object> items = new ArrayList<Object>();
                for (Row row = target.vo.first(); row != null; row = target.vo.next()) {
                    items.add(rowJson(row));
                }
                // This stub answers a collection with only items and count, unlike ADF REST, which
                // also gives hasMore, limit, offset and links.
                Map<String, Object> json = new LinkedHashMap<String, Object>();
                json.put("items", items);
                json.put("count", items.size());
                answer(resp, 200, json);
            } else if (target.row != null && "GET".equals(method)) {
                answer(resp, 200, rowJson(target.row));
            } else if (target.row == null && "POST".equals(method)) {
                if (target.master != null) {
                    target.vo.executeQuery(); // the parent row's collection is read before a row is made in it
                }
                Row row = createRow(target.vo, target.resource.viewDef, readBody(req));
                setKeysFromParent(entityOf(row), target);
                am.getDBTransaction().commit();
                answer(resp, 201, rowJson(reread(am, target, row)));
            } else if (target.row != null && "PATCH".equals(method)) {
                setAttributes(writableEntity(target), target.resource.viewDef, readBody(req));
                am.getDBTransaction().commit();
                answer(resp, 200, rowJson(reread(am, target, target.row)));
            } else if (target.row != null && "DELETE".equals(method)) {
                writableEntity(target);
                target.row.remove();
                am.getDBTransaction().commit();
                resp.setStatus(204);
            } else {
                throw new HttpError(405, "Method " + method + " not allowed on " + req.getRequestURI());
            }
        } catch (HttpError ex) {
            rollback(am);
            answer(resp, ex.status, error(ex.getMessage()));
        } catch (JboException ex) {
            rollback(am);
            answer(resp, 400, error(ex.getMessage()));
        } catch (RuntimeException | LinkageError ex) {
            rollback(am);
            ex.printStackTrace();
            answer(resp, 500, error(ex.toString()));
        } finally {
            MDSTransManager.endRequest();
        }
    }

    private static void rollback(ApplicationModuleImpl am) {
        try {
            am.getDBTransaction().rollback();
        } catch (RuntimeException | LinkageError ex) {
            System.err.println("Rollback failed: " + ex);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Walks the path: each key finds a row of its resource, each child resource is read with that row as master. */
    private Target resolve(ApplicationModuleImpl am, List<String> path) {
        Target target = new Target();
        target.resource = mTree.findRoot(path.get(0));
        if (target.resource == null) {
            throw new HttpError(404, "No resource /" + path.get(0) + " (GET / lists the resources)");
        }
        target.vo = (ProgrammaticViewObjectImpl)am.findViewObject(target.resource.name);
        for (int i = 1; i < path.size(); i += 3) {
            target.row = findRow(target, path.get(i));
            if (i + 1 == path.size()) {
                return target;
            }
            ResourceTree.Resource child =
                i + 2 < path.size() && "child".equals(path.get(i + 1)) ? mTree.findChild(target.resource.viewDef, path.get(i + 2)) :
                null;
            if (child == null) {
                throw new HttpError(404, "No child resource " + String.join("/", path.subList(i + 1, path.size())) +
                                    " of " + target.resource.name);
            }
            target.master = target.row;
            target.row = null;
            target.resource = child;
            target.vo = (ProgrammaticViewObjectImpl)am.createViewObject(null, child.viewDef.getFullName());
            target.vo.setMasterRow(target.master, child.accessor);
        }
        return target;
    }

    /** The row of the key text: values for the key attributes not taken from the parent row (or for all of them). */
    private Row findRow(Target target, String keyText) {
        ResourceTree.Resource resource = target.resource;
        List<String> names = resource.viewDef.getKeyAttributeNames();
        List<String> urlNames = new ArrayList<String>();
        for (String name : names) {
            if (!resource.parentKeys.containsKey(name)) {
                urlNames.add(name);
            }
        }
        String[] parts = keyText.split(",", -1);
        if (parts.length == names.size()) {
            urlNames = names;
        } else if (parts.length != urlNames.size() || urlNames.isEmpty()) {
            throw new HttpError(400, "The key of " + resource.name + " is " + (urlNames.isEmpty() ? names : urlNames) +
                                " joined by ','");
        }
        Object[] values = new Object[names.size()];
        Map<String, Object> match = new LinkedHashMap<String, Object>();
        int part = 0;
        for (int i = 0; i < values.length; i++) {
            String name = names.get(i);
            if (urlNames.contains(name)) {
                values[i] = toJava(TextNode.valueOf(decode(parts[part++])), attributeType(resource.viewDef, name), name);
                match.put(name, values[i]);
            } else {
                values[i] = parentValue(target.master, resource.parentKeys.get(name));
            }
        }
        target.vo.executeQueryForKey(new Key(values), match);
        Row row = target.vo.first();
        if (row == null) {
            throw new HttpError(404, "No row of " + resource.name + " with the key " + keyText);
        }
        return row;
    }

    private static Object parentValue(Row master, String parentAttr) {
        if (master == null || parentAttr == null || parentAttr.isEmpty()) {
            return null;
        }
        if (parentAttr.startsWith("'")) {
            return parentAttr.substring(1, parentAttr.length() - 1);
        }
        Map<?, ?> data = master instanceof ViewRowImpl ? ((ViewRowImpl)master).getRowDataProvider() : null;
        if (data != null) {
            for (Map.Entry<?, ?> entry : data.entrySet()) {
                Object key = entry.getKey();
                if (parentAttr.equals(key instanceof Enum ? ((Enum<?>)key).name() : String.valueOf(key))) {
                    return entry.getValue();
                }
            }
        }
        return master.getAttribute(parentAttr);
    }

    /** The Java type of the attribute of the resource's (base) entity; String for a resource with no entity. */
    private static Class<?> attributeType(ViewDefImpl vdef, String name) {
        EntityReference ref = vdef.findEntityReference(null);
        AttributeDefImpl attr = ref == null ? null : ref.getDef().lookupAttributeDef(name);
        return attr == null ? String.class : attr.getJavaType();
    }

    private static Object toJava(JsonNode value, Class<?> type, String name) {
        if (value == null || value.isNull()) {
            return null;
        }
        try {
            if (type == oracle.jbo.domain.Number.class) {
                return new oracle.jbo.domain.Number(value.asText());
            }
            return MAPPER.convertValue(value, type);
        } catch (IllegalArgumentException | SQLException ex) {
            throw new JboException("The value " + value + " of " + name + " cannot be converted to " + type.getSimpleName());
        }
    }

    private static EntityImpl entityOf(Row row) {
        if (row instanceof EntityImpl) {
            return (EntityImpl)row;
        }
        ViewRowImpl viewRow = (ViewRowImpl)row;
        return viewRow.getEntityCount() > 0 ? viewRow.getEntity(0) : null;
    }

    private static EntityImpl writableEntity(Target target) {
        EntityImpl entity = entityOf(target.row);
        if (entity == null) {
            throw new HttpError(405, "The resource " + target.resource.name + " is read-only");
        }
        return entity;
    }

    private static ObjectNode readBody(HttpServletRequest req) throws IOException {
        JsonNode body = MAPPER.readTree(req.getInputStream());
        if (!(body instanceof ObjectNode)) {
            throw new JboException("The request body must be a JSON object");
        }
        return (ObjectNode)body;
    }

    /** A new row in the rows (of the subclass its discriminator value chooses), with the JSON's attributes. */
    private Row createRow(RowSet rows, ViewDefImpl vdef, ObjectNode json) {
        EntityReference ref = vdef.findEntityReference(null);
        if (ref == null) {
            throw new HttpError(405, "The rows of " + vdef.getFullName() + " are read-only");
        }
        NameValuePairs discriminator = new NameValuePairs();
        String discriminatorName = ref.getDiscriminatorAttrName();
        if (discriminatorName != null && json.hasNonNull(discriminatorName)) {
            discriminator.setAttribute(discriminatorName, json.get(discriminatorName).asText());
        }
        Row row = rows.createAndInitRow(discriminator);
        setAttributes(entityOf(row), vdef, json);
        return row;
    }

    /** Sets the JSON's attributes, each converted to the attribute's type; an array under a child resource's
     * name (or its accessor's) gives the rows of that accessor. */
    private void setAttributes(EntityImpl entity, ViewDefImpl vdef, ObjectNode json) {
        Map<EntityImpl, ResourceTree.Resource> children = new LinkedHashMap<EntityImpl, ResourceTree.Resource>();
        for (Map.Entry<String, JsonNode> field : json.properties()) {
            ResourceTree.Resource child = mTree.findChild(vdef, field.getKey());
            if (child != null && field.getValue().isArray()) {
                RowSet rows = entity.createAccessorRowSet(child.accessor);
                for (JsonNode element : field.getValue()) {
                    if (!(element instanceof ObjectNode)) {
                        throw new JboException("The rows of " + field.getKey() + " must be JSON objects");
                    }
                    children.put(entityOf(createRow(rows, child.viewDef, (ObjectNode)element)), child);
                }
            } else {
                AttributeDefImpl attr = entity.getEntityDef().findAttributeDef(field.getKey());
                entity.setAttribute(attr.getIndex(), toJava(field.getValue(), attr.getJavaType(), field.getKey()));
            }
        }
        // nested rows take the key attributes they were not given from this row, as a new child row does
        for (Map.Entry<EntityImpl, ResourceTree.Resource> child : children.entrySet()) {
            for (Map.Entry<String, String> key : child.getValue().parentKeys.entrySet()) {
                AttributeDefImpl attr = child.getKey().getEntityDef().lookupAttributeDef(key.getKey());
                AttributeDefImpl parentAttr = entity.getEntityDef().lookupAttributeDef(key.getValue());
                if (attr != null && parentAttr != null && child.getKey().getAttribute(attr.getIndex()) == null) {
                    child.getKey().setAttribute(attr.getIndex(), entity.getAttribute(parentAttr.getIndex()));
                }
            }
        }
    }

    /** The written row read again by its key (as the client will read it), else the row as it is. */
    private static Row reread(ApplicationModuleImpl am, Target target, Row row) {
        List<String> names = target.resource.viewDef.getKeyAttributeNames();
        Object[] values = new Object[names.size()];
        Map<String, Object> match = new LinkedHashMap<String, Object>();
        for (int i = 0; i < values.length; i++) {
            values[i] = row.getAttribute(names.get(i));
            match.put(names.get(i), values[i]);
        }
        ProgrammaticViewObjectImpl vo =
            (ProgrammaticViewObjectImpl)am.createViewObject(null, target.resource.viewDef.getFullName());
        vo.setMasterRow(target.master, target.resource.accessor);
        vo.executeQueryForKey(new Key(values), match);
        Row again = vo.first();
        return again != null ? again : row;
    }

    /** The row's attributes (child accessors left out). */
    private static Map<String, Object> rowJson(Row row) {
        // This stub gives a row only its attributes, unlike ADF REST, which also adds a links
        // array to each item unless onlyData is requested.
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        EntityImpl entity = entityOf(row);
        if (entity != null) {
            EntityDefImpl edef = entity.getEntityDef();
            for (AttributeDef attr : edef.getAttributeDefs()) {
                if (edef.findAccessorViewDef(attr.getName()) == null) {
                    Object value = entity.getAttribute(attr.getIndex());
                    if (!(value instanceof RowIterator)) {
                        json.put(attr.getName(), jsonValue(value));
                    }
                }
            }
        } else {
            for (String name : ((ViewRowImpl)row).getAttributeNames()) {
                json.put(name, jsonValue(row.getAttribute(name)));
            }
        }
        return json;
    }

    private static Object jsonValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof oracle.jbo.domain.Number) {
            return ((oracle.jbo.domain.Number)value).bigDecimalValue();
        }
        if (value instanceof Number) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>)value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet()) {
                map.put(String.valueOf(jsonValue(entry.getKey())), jsonValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object element : (Collection<?>)value) {
                list.add(jsonValue(element));
            }
            return list;
        }
        return value.toString();
    }

    private Map<String, Object> treeJson() {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("applicationModule", mTree.getApplicationModuleName());
        List<Object> resources = new ArrayList<Object>();
        for (ResourceTree.Resource root : mTree.getRoots()) {
            resources.add(resourceJson(root, new ArrayList<String>()));
        }
        json.put("resources", resources);
        return json;
    }

    private Map<String, Object> resourceJson(ResourceTree.Resource resource, List<String> ancestors) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        ViewDefImpl vdef = resource.viewDef;
        json.put("name", resource.name);
        json.put("resourceName", vdef.getProperty("ResourceName"));
        json.put("viewDefinition", vdef.getFullName());
        EntityReference ref = vdef.findEntityReference(null);
        if (ref != null) {
            json.put("entityClass", ref.getRowClassName());
            if (ref.getDiscriminatorAttrName() != null) {
                json.put("entitySubclassesBy", ref.getDiscriminatorAttrName());
                json.put("entitySubclasses", ref.getSubTypeRowClassNames());
            }
        }
        json.put("keys", vdef.getKeyAttributeNames());
        if (!resource.parentKeys.isEmpty()) {
            json.put("keysFromParent", resource.parentKeys);
        }
        if (resource.accessor != null) {
            json.put("accessor", resource.accessor);
        }
        List<Object> children = new ArrayList<Object>();
        if (ancestors.contains(vdef.getFullName())) {
            json.put("childrenAsAbove", true);
        } else {
            ancestors.add(vdef.getFullName());
            for (ResourceTree.Resource child : mTree.getChildren(vdef)) {
                children.add(resourceJson(child, ancestors));
            }
            ancestors.remove(ancestors.size() - 1);
        }
        if (!children.isEmpty()) {
            json.put("children", children);
        }
        return json;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("error", message);
        return json;
    }

    private static void answer(HttpServletResponse resp, int status, Object json) throws IOException {
        resp.setStatus(status);
        // This stub answers every request as application/json, unlike ADF REST, which uses its own
        // resource media types such as application/vnd.oracle.adf.resourceitem+json.
        resp.setContentType("application/json");
        resp.setCharacterEncoding("UTF-8");
        MAPPER.writerWithDefaultPrettyPrinter().writeValue(resp.getOutputStream(), json);
    }

    /** Gives a new row of a child resource the key attributes taken from the parent row that it was not given. */
    private static void setKeysFromParent(EntityImpl entity, Target target) {
        for (Map.Entry<String, String> key : target.resource.parentKeys.entrySet()) {
            AttributeDefImpl attr = entity.getEntityDef().lookupAttributeDef(key.getKey());
            Object value = parentValue(target.master, key.getValue());
            if (attr != null && value != null && entity.getAttribute(attr.getIndex()) == null) {
                entity.setAttribute(attr.getIndex(), value);
            }
        }
    }

    /** Drops a leading version (a display or internal name of AdfmConfig's versions): the tree is the same under
     * each version and without one. */
    private static void dropVersion(List<String> path) {
        if (!path.isEmpty() && AdfmConfig.getVersionConfig().findVersion(path.get(0)) != null) {
            path.remove(0);
        }
    }
}
