/* Stand-in for ADF Business Components (oracle.jbo.server): a view definition (base or PDef) that can be customized. */
package oracle.jbo.server;

public interface CustomizableViewDef extends CustomizableMetaObject {
    AttributeDefImpl lookupAttributeDef(String name);

    AttributeDefImpl findAttributeDef(String name);

    /** Adds a view attribute mapped onto the attribute of the entity usage. */
    ViewAttributeDefImpl addCustomEntityAttribute(String name, String entityUsageName, String entityAttrName,
                                                  boolean persistent);

    /** The sort of the rows in the query, or null. */
    oracle.jbo.SortCriteria[] getDBSortCriteria();

    void setDBSortCriteria(oracle.jbo.SortCriteria[] sortCriteria);

    /** The row functions of this definition. */
    OperationDefinitionsImpl getScriptRowOperationDefinitions();

    /** The row function of that name; NoDefException when there is none. */
    OperationDefinitionImpl findRowOperationDefinition(String name);

    void addRowOperation(OperationDefinitionImpl operation);

    void removeRowOperation(String name);

    void setDirty(boolean dirty);

    void addViewAccessorDef(ViewAccessorDef viewAccessor);

    void addListBindingDef(oracle.jbo.common.ListBindingDef listBinding);

    void removeAttribute(String name);

    /** Adds an accessor attribute that follows the view link to a row (or to a row iterator). */
    ViewAttributeDefImpl addViewLinkAccessor(String name, String viewLinkDefFullName, Class accessorType);

    /** The view accessor of the name; NoDefException when there is none. */
    ViewAccessorDef findViewAccessorDef(String name);

    /** The list binding of the name; NoDefException when there is none. */
    oracle.jbo.common.ListBindingDef findListBindingDef(String name);

    ViewCriteriaManager getViewCriteriaManager();

    oracle.jbo.ViewCriteria createViewCriteria();

    MetaObjectManager getDefManager();

    int getDefScope();
}
