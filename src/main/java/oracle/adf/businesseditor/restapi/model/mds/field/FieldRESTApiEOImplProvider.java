/*
 * Restricted public subclass of the internal field provider; its single constructor hands the
 * programmatic entity instance unchanged to the superclass.
 */
package oracle.adf.businesseditor.restapi.model.mds.field;

import oracle.javatools.annotations.Restricted;
import oracle.jbo.server.ProgrammaticEntityImpl;

@Restricted
public class FieldRESTApiEOImplProvider
        extends oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldRESTApiEOImplProvider
{
    public FieldRESTApiEOImplProvider(final ProgrammaticEntityImpl eoImpl)
    {
        super(eoImpl);
    }
}
