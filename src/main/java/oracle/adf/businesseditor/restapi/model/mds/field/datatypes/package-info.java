/**
 * Marks this datatypes package with the javatools Exported annotation.
 */
@Exported
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import oracle.javatools.annotations.Exported;
