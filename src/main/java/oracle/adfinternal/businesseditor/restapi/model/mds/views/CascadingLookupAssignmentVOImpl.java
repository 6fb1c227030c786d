package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.adfinternal.businesseditor.util.Utils;
import oracle.jbo.server.ViewObjectImpl;

public class CascadingLookupAssignmentVOImpl extends ViewObjectImpl {

    private static String ENTITY_USAGE_NAME = "CascadingLookupAssignment";

    /**
     * This is the default constructor (do not remove).
     */
    public CascadingLookupAssignmentVOImpl() {
    }

    /** Returns the bind Value Bind_RelationshipId for named bind variable Bind_RelationshipId.
     * @return La variable de liaison Bind_RelationshipId.
     */
    public oracle.jbo.domain.Number getBind_RelationshipId() {
        return (oracle.jbo.domain.Number) ensureVariableManager().getVariableValue("Bind_RelationshipId");
    }

    /** Sets <value>value</value> for the bind variable Bind_RelationshipId.
     * @param value value to bind as Bind_RelationshipId
     */
    public void setBind_RelationshipId(oracle.jbo.domain.Number value) {
        ensureVariableManager().setVariableValue("Bind_RelationshipId", value);
    }


    /** Returns the bind Value Bind_ParentLookupCode for named bind variable Bind_ParentLookupCode.
     * @return La variable de liaison Bind_ParentLookupCode.
     */
    public String getBind_ParentLookupCode() {
        return (String) ensureVariableManager().getVariableValue("Bind_ParentLookupCode");
    }

    /** Sets <value>value</value> for the bind variable Bind_ParentLookupCode.
     * @param value value to bind as Bind_ParentLookupCode
     */
    public void setBind_ParentLookupCode(String value) {
        ensureVariableManager().setVariableValue("Bind_ParentLookupCode", value);
    }


    /** Returns the bind Value Bind_ParentLookupCodeSetId for named bind variable Bind_ParentLookupCodeSetId.
     * @return La variable de liaison Bind_ParentLookupCodeSetId.
     */
    public oracle.jbo.domain.Number getBind_ParentLookupCodeSetId() {
        return (oracle.jbo.domain.Number) ensureVariableManager().getVariableValue("Bind_ParentLookupCodeSetId");
    }

    /** Sets <value>value</value> for the bind variable Bind_ParentLookupCodeSetId.
     * @param value value to bind as Bind_ParentLookupCodeSetId
     */
    public void setBind_ParentLookupCodeSetId(oracle.jbo.domain.Number value) {
        ensureVariableManager().setVariableValue("Bind_ParentLookupCodeSetId", value);
    }

    @Override
    public void applyPersonalization() {
        Utils.addSandboxNameColumnIfNeededToVOOnFirstInstantiation(this, getViewDef(), ENTITY_USAGE_NAME, null);
        super.applyPersonalization();
    }
}
