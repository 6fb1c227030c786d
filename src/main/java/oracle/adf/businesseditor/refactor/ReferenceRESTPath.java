package oracle.adf.businesseditor.refactor;

/**
 * A reference that knows the REST resource where it can be seen and changed.
 */
public interface ReferenceRESTPath {

    /** The URL of the REST resource holding the reference. */
    String getUrl();

    /** The attribute of that resource holding the reference, or null. */
    String getAttribute();
}
