package oracle.adf.businesseditor.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.JboException;
import oracle.jbo.ViewDef;
import oracle.jbo.common.JboNameUtil;
import oracle.mds.core.MDSSession;

import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The REST resources of business objects: a child object is published under its root object's resource (the
 * view definition property {@code ExtParentViewDef} links a child to its parent); an object's resource path
 * is its view definition property {@code ExtRESTWebServiceResourcePath}.
 */
public final class RESTWebServiceLogic {
    /**
     * Identifies this class in the client errors it raises.
     */
    private static final String CLASS_NAME = RESTWebServiceLogic.class.getName();
    private static final String EXT_PARENT_VIEW_DEF = "ExtParentViewDef";
    private static final String EXT_REST_RESOURCE_PATH = "ExtRESTWebServiceResourcePath";

    private RESTWebServiceLogic() {
    }

    /** The view definition of the root object of the object (the object itself when it has no parent). */
    public static ViewDefImpl getRootViewDef(String viewDefFullName) {
        // Each step follows the parent's full name from ExtParentViewDef (its toString). The walk
        // stops at the first definition without that property.
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        Object parent = vdef.getProperty(EXT_PARENT_VIEW_DEF);
        while (parent != null) {
            vdef = ViewDefImpl.findDefObjectWithCustomizer(parent.toString());
            parent = vdef.getProperty(EXT_PARENT_VIEW_DEF);
        }
        return vdef;
    }

    /**
     * Publishes a child object under the resource of its root object (the caller records the path returned as
     * the child's resource path).
     * @return the path of the root object's resource: its published path, else its name
     */
    public static String publishChildBusinessObjectAsREST(String parentViewDefFullName, String childViewDefFullName,
                                                          String childApiName) {
        ViewDefImpl root = getRootViewDef(parentViewDefFullName);
        // The root's published path is used when it has one; an unpublished root falls back to its
        // definition name.
        Object rootPath = root.getProperty(EXT_REST_RESOURCE_PATH);
        return rootPath != null ? rootPath.toString() : root.getName();
    }

    /**
     * Removes the object's REST resources: its view definition and personalization keep no resource path, and
     * the resources published for it (with their child resources) and the child resources publishing it go.
     */
    public static void removeObjectFromREST(String viewDefFullName) {
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        // The path is cleared on the base definition and, when one exists, on its personalization,
        // so neither still reports the object as published.
        vdef.setProperty(EXT_REST_RESOURCE_PATH, null);
        PDefViewObject pdef = vdef.getPersDef();
        if (pdef != null) {
            pdef.setProperty(EXT_REST_RESOURCE_PATH, null);
        }
        // Each resource removal also drops the child resources rooted at that resource name.
        for (Element element : find(RESOURCE, "viewDef", viewDefFullName)) {
            removeBusinessObjectRESTResource(viewDefFullName, element.getAttribute("name"));
        }
        // Then the object's own appearances as a child under any root resource go.
        for (Element element : find(CHILD_RESOURCE, "viewDef", viewDefFullName)) {
            element.getParentNode().removeChild(element);
        }
    }

    /*
     * A custom root object's default REST resource is named after the object; a standard object's is the view
     * object usage it is published through. The other resources of an object, the child resources published
     * under them and the field sets resources publish are kept in this MDS document: a Resource element (name,
     * viewDef, fieldSet) per resource, a ChildResource element (rootResource, viewDef, parentViewDef, accessor,
     * fieldSet) per child resource.
     */
    private static final String RESOURCES_DOCUMENT = "/oracle/adf/businesseditor/model/RESTResources.xml";
    private static final String RESOURCE = "Resource";
    private static final String CHILD_RESOURCE = "ChildResource";
    /**
     * This is the key of the maps getResources returns. The stored XML attribute is "name".
     */
    private static final String RESOURCE_NAME = "resourceName";
    private static final String FIELD_SET = "fieldSet";

    private static Document resourcesDocument() {
        try {
            // The document is read afresh from the current context's MDS session on every call.
            // Any failure surfaces as a JboException.
            return ((MDSSession)ADFContext.getCurrent().getMDSSessionAsObject()).getMetadataObject(RESOURCES_DOCUMENT)
                                                                               .getDocument();
        } catch (Exception ex) {
            throw new JboException(ex);
        }
    }

    /** The stored elements of the kind whose attributes have the values (name, value, name, value...). */
    private static List<Element> find(String kind, String... attrValues) {
        // The elements are copied out of the live NodeList, so callers can remove the found
        // elements while looping without skipping any.
        List<Element> found = new ArrayList<Element>();
        NodeList nodes = resourcesDocument().getDocumentElement().getElementsByTagName(kind);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element)nodes.item(i);
            boolean matches = true;
            // Values come in name/value pairs, so an odd count throws
            // ArrayIndexOutOfBoundsException. With no pairs, every element of the kind matches. A
            // null value never matches, so a null lookup value finds nothing.
            for (int j = 0; j < attrValues.length; j += 2) {
                matches &= attrValues[j + 1] != null && attrValues[j + 1].equals(element.getAttribute(attrValues[j]));
            }
            if (matches) {
                found.add(element);
            }
        }
        return found;
    }

    private static Element add(String kind, String... attrValues) {
        Document doc = resourcesDocument();
        Element element = doc.createElement(kind);
        for (int j = 0; j < attrValues.length; j += 2) {
            setOrRemove(element, attrValues[j], attrValues[j + 1]);
        }
        // The element is appended last, so find, which follows document order, returns elements in
        // the order they were added.
        doc.getDocumentElement().appendChild(element);
        return element;
    }

    private static void setOrRemove(Element element, String name, String value) {
        // Null and empty are stored alike, as no attribute. For a field set that means all fields.
        if (value == null || value.isEmpty()) {
            element.removeAttribute(name);
        } else {
            element.setAttribute(name, value);
        }
    }

    private static Map<String, String> entry(String resourceName, String fieldSet) {
        Map<String, String> entry = new HashMap<String, String>();
        entry.put(RESOURCE_NAME, resourceName);
        entry.put(FIELD_SET, fieldSet);
        return entry;
    }

    /** The resources of the object: the default one (named so) first, then the others published for it. */
    private static ArrayList<Map<String, String>> getResources(String boFullName, String defaultResource) {
        ArrayList<Map<String, String>> resources = new ArrayList<Map<String, String>>();
        // A stored element for the default resource exists only once changeResourceFieldSet has
        // given it a field set.
        List<Element> stored = find(RESOURCE, "name", defaultResource, "viewDef", boFullName);
        // The default entry is always listed, even with nothing stored. Its field set is then
        // null.
        resources.add(entry(defaultResource, stored.isEmpty() ? null : stored.get(0).getAttribute(FIELD_SET)));
        for (Element element : find(RESOURCE, "viewDef", boFullName)) {
            // The default resource is skipped here so it is not listed twice.
            if (!defaultResource.equals(element.getAttribute("name"))) {
                resources.add(entry(element.getAttribute("name"), element.getAttribute(FIELD_SET)));
            }
        }
        return resources;
    }

    /**
     * The REST resources of a standard object published through the view object usage: the usage's own
     * resource, then those published for the object. Each entry gives its "resourceName" and "fieldSet".
     */
    public static ArrayList<Map<String, String>> getStandardBusinessObjectRESTResourcesFromUsage(String boFullName,
                                                                                                String usage) {
        return getResources(boFullName, usage);
    }

    /** The REST resources of a custom root object: its default one, named after it, then those published for it. */
    public static ArrayList<Map<String, String>> getCustomBusinessObjectRESTResources(String boFullName) {
        // A custom object's default resource is the last part of its full name.
        return getResources(boFullName, JboNameUtil.getLastPartOfName(boFullName));
    }

    /** Publishes the object as a REST resource of that name, with the field set (or all fields for none). */
    public static void publishParentBusinessObjectRESTResource(String boFullName, String resourceName, String fieldSet) {
        // A new name is checked against every stored resource of any object. It also may not be
        // the object's own default name.
        if (!find(RESOURCE, "name", resourceName).isEmpty() ||
            resourceName.equals(JboNameUtil.getLastPartOfName(boFullName))) {
            MessageUtil.raiseClientError(CLASS_NAME, "RESOURCE_EXISTS", new String[] { resourceName });
        }
        add(RESOURCE, "name", resourceName, "viewDef", boFullName, FIELD_SET, fieldSet);
    }

    /** Changes the field set the object's resource publishes (null or empty: all fields). */
    public static void changeResourceFieldSet(String boFullName, String resourceName, String fieldSet) {
        List<Element> stored = find(RESOURCE, "name", resourceName, "viewDef", boFullName);
        if (stored.isEmpty()) {
            // The default resource has no stored element until its field set first changes, and
            // this creates it.
            add(RESOURCE, "name", resourceName, "viewDef", boFullName, FIELD_SET, fieldSet);
        } else {
            // The element stays even when the field set is cleared.
            setOrRemove(stored.get(0), FIELD_SET, fieldSet);
        }
    }

    /** Removes the object's resource, with the child resources published under it. */
    public static void removeBusinessObjectRESTResource(String boFullName, String resourceName) {
        for (Element element : find(RESOURCE, "name", resourceName, "viewDef", boFullName)) {
            element.getParentNode().removeChild(element);
        }
        // Child resources are matched by root resource name alone, whatever object they belong to.
        for (Element element : find(CHILD_RESOURCE, "rootResource", resourceName)) {
            element.getParentNode().removeChild(element);
        }
    }

    /**
     * The names of the child resources of the parent object in the root resource: the child objects published
     * with the root resource (their resource path is its name), then those published under it later.
     */
    public static ArrayList<String> getChildBusinessObjectAccessors(String rootResourceName, String rootBOFullName,
                                                                    String parentResourceName, String parentBOFullName) {
        // The set keeps first-seen order and lists a child found both ways only once.
        Set<String> names = new LinkedHashSet<String>();
        String parentApiName = BusinessObjectNameUtil.objectApiNameFromFullName(parentBOFullName);
        for (Map child : BusinessObjectUtil.getChildCustomizableViewObjectMapForParent(parentApiName)) {
            String childFullName = (String)child.get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
            // Children whose resource path is the root resource's name were published with it. A
            // null root name matches none.
            if (rootResourceName != null &&
                rootResourceName.equals(BusinessObjectUtil.getRESTWebServiceResourcePath(childFullName))) {
                names.add((String)child.get(BusinessObjectEOImpl.AttributesEnum.apiName.name()));
            }
        }
        // A null root resource name matches no stored element.
        for (Element element : find(CHILD_RESOURCE, "rootResource", rootResourceName, "parentViewDef", parentBOFullName)) {
            names.add(BusinessObjectNameUtil.objectApiNameFromFullName(element.getAttribute("viewDef")));
        }
        return new ArrayList<String>(names);
    }

    /** The field set the child object's resource publishes in the root resource, or null for all fields. */
    public static String getFieldSetOfChildBusinessObjectResource(String rootResourceName, String rootBOFullName,
                                                                  String childBOFullName) {
        List<Element> stored = find(CHILD_RESOURCE, "rootResource", rootResourceName, "viewDef", childBOFullName);
        // getAttribute gives an empty string for a missing attribute, so hasAttribute is checked
        // first to report null, meaning all fields.
        return stored.isEmpty() || !stored.get(0).hasAttribute(FIELD_SET) ? null : stored.get(0).getAttribute(FIELD_SET);
    }

    /** The view definitions from the object up to its root object, the root on top. */
    public static Stack<ViewDef> getAllViewDefsStartingFromRoot(String viewDefFullName) {
        Stack<ViewDef> viewDefs = new Stack<ViewDef>();
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        // The object is pushed first, so it sits at the bottom and the root ends on top.
        viewDefs.push(vdef);
        for (Object parent = vdef.getProperty(EXT_PARENT_VIEW_DEF); parent != null;
             parent = vdef.getProperty(EXT_PARENT_VIEW_DEF)) {
            vdef = ViewDefImpl.findDefObjectWithCustomizer(parent.toString());
            viewDefs.push(vdef);
        }
        return viewDefs;
    }

    /** Publishes the child object under the root resource, reached from its parent by the accessor. */
    public static void publishChildBusinessObjectAsREST(String rootBOFullName, String parentBOFullName,
                                                        String childBOFullName, String rootResourceName,
                                                        String accessorName, String fieldSet) {
        if (rootResourceName == null) {
            MessageUtil.raiseClientError(CLASS_NAME, "ERR_ROOT_RESOURCE_UNKNOWN", new String[] { childBOFullName });
        }
        // A child already listed under the root resource, in either way, is refused.
        if (getChildBusinessObjectAccessors(rootResourceName, rootBOFullName, null, parentBOFullName)
            .contains(BusinessObjectNameUtil.objectApiNameFromFullName(childBOFullName))) {
            MessageUtil.raiseClientError(CLASS_NAME, "CHILD_RESOURCE_EXISTS",
                                         new String[] { childBOFullName, rootResourceName });
        }
        // A null or empty accessor or field set is left out of the element.
        add(CHILD_RESOURCE, "rootResource", rootResourceName, "viewDef", childBOFullName, "parentViewDef",
            parentBOFullName, "accessor", accessorName, FIELD_SET, fieldSet);
    }

    /** Changes the field set the child object's resource publishes in the root resource. */
    public static void changeChildResourceFieldSet(String rootBOFullName, String childBOFullName,
                                                   String rootResourceName, String fieldSet) {
        List<Element> stored = find(CHILD_RESOURCE, "rootResource", rootResourceName, "viewDef", childBOFullName);
        // With no stored element, one is made with its parentViewDef taken from the child's
        // ExtParentViewDef. It carries no accessor.
        Element element = stored.isEmpty() ?
                          add(CHILD_RESOURCE, "rootResource", rootResourceName, "viewDef", childBOFullName, "parentViewDef",
                              (String)ViewDefImpl.findDefObjectWithCustomizer(childBOFullName).getProperty(EXT_PARENT_VIEW_DEF)) :
                          stored.get(0);
        setOrRemove(element, FIELD_SET, fieldSet);
    }

    /** Removes the child object's resource from the root resource. */
    public static void removeChildBusinessObjectRESTResource(String rootBOFullName, String parentBOFullName,
                                                             String childBOFullName, String rootResourceName,
                                                             String accessorName) {
        for (Element element : find(CHILD_RESOURCE, "rootResource", rootResourceName, "viewDef", childBOFullName)) {
            element.getParentNode().removeChild(element);
        }
        // rootResourceName must not be null here. A child published with this root resource (its
        // path is the root name) also loses that path, so getChildBusinessObjectAccessors no
        // longer lists it.
        if (rootResourceName.equals(BusinessObjectUtil.getRESTWebServiceResourcePath(childBOFullName))) {
            ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(childBOFullName);
            vdef.setProperty(EXT_REST_RESOURCE_PATH, null);
            PDefViewObject pdef = vdef.getPersDef();
            if (pdef != null) {
                pdef.setProperty(EXT_REST_RESOURCE_PATH, null);
            }
        }
    }
}
