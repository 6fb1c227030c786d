/*
 * Exposes the internal FieldUtil from a public package, marked Restricted, adding no members.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.util;

import oracle.javatools.annotations.Restricted;

@Restricted
public class FieldUtil extends oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil {
}
