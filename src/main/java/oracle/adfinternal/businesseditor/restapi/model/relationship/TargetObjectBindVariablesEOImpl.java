/*
 * Holds one bind variable row: its name, type and value expression, a created flag, and the
 * business object and relationship it belongs to, stored at indexes 0 to 5 and reached through
 * typed getters and setters. The created flag reads as a primitive, so an unset slot is false. The
 * row reaches its owning relationship through getMasterEntity.
 */
package oracle.adfinternal.businesseditor.restapi.model.relationship;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the TargetObjectBindVariables REST resource: a bind variable of a relationship's target object
 * data filter, with the expression that gives its value.
 */
public class TargetObjectBindVariablesEOImpl extends BaseRESTApiEntityImpl {

    public enum AttributesEnum {
        variableName,
        expression,
        variableType,
        createdFlag,
        businessObjectFullName,
        relationshipApiName;
        private static AttributesEnum[] vals = null;
        /**
         * Zero because this enum extends no other attribute list, so VARIABLENAME is 0 and
         * RELATIONSHIPAPINAME is 5.
         */
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int VARIABLENAME = AttributesEnum.variableName.index();
    public static final int EXPRESSION = AttributesEnum.expression.index();
    public static final int VARIABLETYPE = AttributesEnum.variableType.index();
    public static final int CREATEDFLAG = AttributesEnum.createdFlag.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int RELATIONSHIPAPINAME = AttributesEnum.relationshipApiName.index();

    public TargetObjectBindVariablesEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.TargetObjectBindVariables;
    }

    public String getvariableName() {
        return (String)getAttributeInternal(VARIABLENAME);
    }

    public void setvariableName(String value) {
        setAttributeInternal(VARIABLENAME, value);
    }

    public String getexpression() {
        return (String)getAttributeInternal(EXPRESSION);
    }

    public void setexpression(String value) {
        setAttributeInternal(EXPRESSION, value);
    }

    public String getvariableType() {
        return (String)getAttributeInternal(VARIABLETYPE);
    }

    public void setvariableType(String value) {
        setAttributeInternal(VARIABLETYPE, value);
    }

    /**
     * True only when the stored value equals Boolean.TRUE; null or any other value gives false, so
     * callers never see null.
     */
    public boolean getcreatedFlag() {
        return Boolean.TRUE.equals(getAttributeInternal(CREATEDFLAG));
    }

    /**
     * The primitive is autoboxed to a Boolean, which is the form the getter compares against.
     */
    public void setcreatedFlag(boolean value) {
        setAttributeInternal(CREATEDFLAG, value);
    }

    public String getbusinessObjectFullName() {
        return (String)getAttributeInternal(BUSINESSOBJECTFULLNAME);
    }

    public void setbusinessObjectFullName(String value) {
        setAttributeInternal(BUSINESSOBJECTFULLNAME, value);
    }

    public String getrelationshipApiName() {
        return (String)getAttributeInternal(RELATIONSHIPAPINAME);
    }

    public void setrelationshipApiName(String value) {
        setAttributeInternal(RELATIONSHIPAPINAME, value);
    }

    /** The relationship whose target object data filter binds this variable (the parent row). */
    public RelationshipEOImpl getrelationshipForTargetBind() {
        // The cast assumes the master is a relationship row; a row of another type throws
        // ClassCastException, and with no master the result is null.
        return (RelationshipEOImpl)getMasterEntity();
    }
}
