package oracle.adfinternal.businesseditor.restapi.model.businessobject;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import java.util.ArrayList;

/**
 * Names of custom business objects: the API name made from the name the user gives, and the full names of the
 * object's view and entity definitions (in the default package, ending with the API name); and the URL of a
 * REST resource.
 */
public final class BusinessObjectCommonUtil {
    private static final String VIEW_PACKAGE = "view";
    private static final String ENTITY_PACKAGE = "entity";

    private BusinessObjectCommonUtil() {
    }

    /** The API name of a custom object: its name with the custom object prefix and suffix of the settings. */
    public static String customObjectApiName(String name) {
        if (name == null) {
            return null;
        }
        BusinessEditorSettings settings = BusinessEditorSettings.getInstance();
        return settings.getCustomObjectPrefix() + name + settings.getCustomObjectSuffix();
    }

    /** The full name of the view definition of the custom object of this API name. */
    public static String fullNameForCustomObjectVO(String apiName) {
        return BusinessEditorSettings.getInstance().getDefaultPackageName() + "." + VIEW_PACKAGE + "." + apiName;
    }

    /** The full name of the entity definition of the custom object of this API name. */
    public static String fullNameForCustomObjectEO(String apiName) {
        return BusinessEditorSettings.getInstance().getDefaultPackageName() + "." + ENTITY_PACKAGE + "." + apiName;
    }

    /**
     * The URL of the REST resource: under the servlet of the current request when there is one, else the
     * resource's path.
     */
    public static String getURLForRESTResource(String resourceName) {
        String base = "";
        ADFContext context = ADFContext.findCurrent();
        if (context != null && context.hasEnvironment() &&
            context.getEnvironment().getRequest() instanceof HttpServletRequest) {
            HttpServletRequest request = (HttpServletRequest)context.getEnvironment().getRequest();
            StringBuffer url = request.getRequestURL();
            String path = request.getRequestURI();
            String servletBase = request.getContextPath() + request.getServletPath();
            base = url.substring(0, url.length() - path.length()) + servletBase;
        }
        return base + "/" + resourceName;
    }

    /** The URL of a child resource: the root resource's, then a key and the child resource for each name. */
    public static String getURLForRESTResource(String rootResourceName, ArrayList<String> childResourceNames) {
        StringBuilder url = new StringBuilder(getURLForRESTResource(rootResourceName));
        for (String name : childResourceNames) {
            url.append("/{id}/child/").append(name);
        }
        return url.toString();
    }
}
