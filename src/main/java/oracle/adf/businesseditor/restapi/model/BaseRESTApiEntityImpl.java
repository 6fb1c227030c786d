/*
 * Republishes the internal base REST entity class under this exported package, adding no members.
 */
package oracle.adf.businesseditor.restapi.model;

import oracle.javatools.annotations.Exported;

@Exported
public abstract class BaseRESTApiEntityImpl
            extends oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl
{

}
