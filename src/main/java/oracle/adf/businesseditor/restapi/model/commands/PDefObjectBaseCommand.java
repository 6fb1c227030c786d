package oracle.adf.businesseditor.restapi.model.commands;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;

/**
 * Base class for Java commands that persist Fields through PDef objects.
 */
public class PDefObjectBaseCommand
        extends oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand
{
    /**
     * Creates a command for the given VO and EO definitions.
     * 
     * @param baseObject
     * @param mode
     * @param voDefFullName 
     * @param eoDefFullName
     */
    public PDefObjectBaseCommand(BaseRESTApiEntityImpl baseObject, CreateMode mode,
                                         String voDefFullName, String eoDefFullName)
    {
        super(baseObject, mode, voDefFullName, eoDefFullName);
    }

    /**
     * Creates a command for the given VO definition.
     * 
     * @param baseObject
     * @param mode
     * @param voDefFullName 
     */
    public PDefObjectBaseCommand(BaseRESTApiEntityImpl baseObject, CreateMode mode, String voDefFullName)
    {
        super(baseObject, mode, voDefFullName);
    }
}
