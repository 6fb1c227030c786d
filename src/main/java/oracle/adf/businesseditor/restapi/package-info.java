/**
 * Marks the whole restapi package with the javatools Restricted annotation.
 */
@Restricted
package oracle.adf.businesseditor.restapi;

import oracle.javatools.annotations.Restricted;
