package oracle.adf.businesseditor.model.datatypes;

/**
 * A data type whose fields take their list of values from a static REST resource: the resource and its finder,
 * for a top-level list and for a list constrained by a parent list.
 */
public interface RESTLOVResourceDescriber {

    String getStaticRESTLOVResourceName();

    String getStaticRESTLOVFinderName();

    String getStaticRESTLOVResourceNameForConstrainedChildUsage();

    String getStaticRESTLOVFinderNameForConstrainedChildUsage();
}
