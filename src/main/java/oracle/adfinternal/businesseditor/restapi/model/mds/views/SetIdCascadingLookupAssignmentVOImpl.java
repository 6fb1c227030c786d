package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.adfinternal.businesseditor.util.Utils;

public class SetIdCascadingLookupAssignmentVOImpl extends CascadingLookupAssignmentVOImpl {

    private static String ENTITY_USAGE_NAME = "CascadingLookupAssignment";

    /**
     * This is the default constructor (do not remove).
     */
    public SetIdCascadingLookupAssignmentVOImpl() {
    }

    /** Returns the bind Value Bind_RelationshipId for named bind variable Bind_RelationshipId.
     * @return La variable de liaison Bind_RelationshipId.
     */
    @Override
    public oracle.jbo.domain.Number getBind_RelationshipId() {
        return (oracle.jbo.domain.Number) ensureVariableManager().getVariableValue("Bind_RelationshipId");
    }

    /** Sets <value>value</value> for the bind variable Bind_RelationshipId.
     * @param value value to bind as Bind_RelationshipId
     */
    @Override
    public void setBind_RelationshipId(oracle.jbo.domain.Number value) {
        ensureVariableManager().setVariableValue("Bind_RelationshipId", value);
    }

    public String getBind_ParentLookup() {
        return (String) ensureVariableManager().getVariableValue("Bind_ParentLookup");
    }

    public void setBind_ParentLookup(String value) {
        ensureVariableManager().setVariableValue("Bind_ParentLookup", value);
    }


    /** Returns the bind Value Bind_ParentLookupCode for named bind variable Bind_ParentLookupCode.
     * @return La variable de liaison Bind_ParentLookupCode.
     */
    @Override
    public String getBind_ParentLookupCode() {
        return (String) ensureVariableManager().getVariableValue("Bind_ParentLookupCode");
    }

    /** Sets <value>value</value> for the bind variable Bind_ParentLookupCode.
     * @param value value to bind as Bind_ParentLookupCode
     */
    @Override
    public void setBind_ParentLookupCode(String value) {
        ensureVariableManager().setVariableValue("Bind_ParentLookupCode", value);
    }


    @Override
    public void applyPersonalization() {
        Utils.addSandboxNameColumnIfNeededToVOOnFirstInstantiation(this, getViewDef(), ENTITY_USAGE_NAME, null);
        super.applyPersonalization();
    }
}
