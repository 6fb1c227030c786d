/*
 * Entity row of a bind variable in the data filter of a choice list field. It holds the variable's
 * name, expression and type, the business object and field it belongs to, and a created flag. The
 * attributes are accessed by index, numbered by the order of AttributesEnum, and getFieldEO
 * reaches the parent field row.
 */
package oracle.adfinternal.businesseditor.restapi.model.field;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;

/**
 * Entity row of the BindVarExpr REST resource.
 */
public class DataFilterBindVariableEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The order of these constants fixes each attribute's index, so inserting or moving one
     * renumbers every constant after it.
     */
    public enum AttributesEnum {
        variableName,
        expression,
        variableType,
        businessObjectFullName,
        businessObjectApiName,
        fieldApiName,
        createdFlag;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * Since firstIndex is 0, expression, the second constant, gets index 1.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Here the count is 0 + 7 = 7 attributes.
         */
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

    /**
     * These are computed once at class load, and the accessors below pass them: VARIABLENAME is 0
     * and CREATEDFLAG is 6.
     */
    public static final int VARIABLENAME = AttributesEnum.variableName.index();
    public static final int EXPRESSION = AttributesEnum.expression.index();
    public static final int VARIABLETYPE = AttributesEnum.variableType.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int FIELDAPINAME = AttributesEnum.fieldApiName.index();
    public static final int CREATEDFLAG = AttributesEnum.createdFlag.index();

    public DataFilterBindVariableEOImpl() {
    }

    /**
     * Names this row's resource; RESTApiImplFactory.getProvider takes such a name to pick the
     * provider for the row.
     */
    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.BindVarExpr;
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

    public String getbusinessObjectFullName() {
        return (String)getAttributeInternal(BUSINESSOBJECTFULLNAME);
    }

    public void setbusinessObjectFullName(String value) {
        setAttributeInternal(BUSINESSOBJECTFULLNAME, value);
    }

    public String getbusinessObjectApiName() {
        return (String)getAttributeInternal(BUSINESSOBJECTAPINAME);
    }

    public void setbusinessObjectApiName(String value) {
        setAttributeInternal(BUSINESSOBJECTAPINAME, value);
    }

    public String getfieldApiName() {
        return (String)getAttributeInternal(FIELDAPINAME);
    }

    public void setfieldApiName(String value) {
        setAttributeInternal(FIELDAPINAME, value);
    }

    /**
     * Boolean.TRUE.equals gives false for a null or non-Boolean value, so a flag that was never
     * set reads as false.
     */
    public boolean getcreatedFlag() {
        return Boolean.TRUE.equals(getAttributeInternal(CREATEDFLAG));
    }

    /**
     * The value is boxed to a Boolean, which is the type the getter tests for.
     */
    public void setcreatedFlag(boolean value) {
        setAttributeInternal(CREATEDFLAG, value);
    }

    /** The choice list field whose data filter binds this variable (the parent row). */
    public FieldEOImpl getFieldEO() {
        // The cast fails if the master row is not a FieldEOImpl, and a null master comes back as
        // null.
        return (FieldEOImpl)getMasterEntity();
    }
}
