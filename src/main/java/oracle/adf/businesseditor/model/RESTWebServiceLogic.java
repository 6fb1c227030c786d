package oracle.adf.businesseditor.model;

import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * The REST resources of business objects: a child object is published under its root object's resource (the
 * view definition property {@code ExtParentViewDef} links a child to its parent); an object's resource path
 * is its view definition property {@code ExtRESTWebServiceResourcePath}.
 */
public final class RESTWebServiceLogic {
    private static final String EXT_PARENT_VIEW_DEF = "ExtParentViewDef";
    private static final String EXT_REST_RESOURCE_PATH = "ExtRESTWebServiceResourcePath";

    private RESTWebServiceLogic() {
    }

    /** The view definition of the root object of the object (the object itself when it has no parent). */
    public static ViewDefImpl getRootViewDef(String viewDefFullName) {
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
        Object rootPath = root.getProperty(EXT_REST_RESOURCE_PATH);
        return rootPath != null ? rootPath.toString() : root.getName();
    }

    /** Removes the object's REST resource: its view definition and personalization keep no resource path. */
    public static void removeObjectFromREST(String viewDefFullName) {
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        vdef.setProperty(EXT_REST_RESOURCE_PATH, null);
        PDefViewObject pdef = vdef.getPersDef();
        if (pdef != null) {
            pdef.setProperty(EXT_REST_RESOURCE_PATH, null);
        }
    }
}
