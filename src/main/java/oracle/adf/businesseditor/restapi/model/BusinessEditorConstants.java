/*
 * Restricted constants interface that inherits the internal constants and adds one catalog XML
 * namespace string.
 */
package oracle.adf.businesseditor.restapi.model;

import oracle.javatools.annotations.Restricted;

@Restricted
public interface BusinessEditorConstants extends oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants
{
    String ADFMCATALOG_NS = "http://xmlns.oracle.com/adfmcatalog";
}
