package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.adfinternal.businesseditor.util.Utils;
import oracle.jbo.server.ViewObjectImpl;

public class CascadingLookupRelationshipVOImpl extends ViewObjectImpl {

    private static String ENTITY_USAGE_NAME = "CascadingLookupRelationship";
    /**
     * This is the default constructor (do not remove).
     */
    public CascadingLookupRelationshipVOImpl() {
    }


    /**
     * Returns the bind variable value for Bind_RelationshipId.
     * @return bind variable value for Bind_RelationshipId
     */
    public oracle.jbo.domain.Number getBind_RelationshipId() {
        return (oracle.jbo.domain.Number)getNamedWhereClauseParam("Bind_RelationshipId");
    }

    /**
     * Sets <code>value</code> for bind variable Bind_RelationshipId.
     * @param value value to bind as bind variable Bind_RelationshipId
     */
    public void setBind_RelationshipId(oracle.jbo.domain.Number value) {
        setNamedWhereClauseParam("Bind_RelationshipId", value);
    }

  
    @Override
    public void applyPersonalization() {
        Utils.addSandboxNameColumnIfNeededToVOOnFirstInstantiation(this, getViewDef(), ENTITY_USAGE_NAME, null);
        super.applyPersonalization();
    }
}
