/*
 * Typed row of one function parameter: one Long attribute, five String attributes and a
 * createdFlag, each read or written through the base entity's internal attribute methods at the
 * index from AttributesEnum.
 */
package oracle.adfinternal.businesseditor.restapi.model.function;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the FunctionParameter REST resource: a parameter of a function.
 */
public class ParameterEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Indexes follow declaration order from 0, so functionSeqNum is 0, name 2 and createdFlag 6,
     * and count() gives 7.
     */
    public enum AttributesEnum {
        functionSeqNum,
        functionId,
        name,
        type,
        businessObjectFullName,
        businessObjectApiName,
        createdFlag;
        private static AttributesEnum[] vals = null;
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

    /**
     * These are set at class load and must stay in step with the enum order the accessors rely on.
     */
    public static final int FUNCTIONSEQNUM = AttributesEnum.functionSeqNum.index();
    public static final int FUNCTIONID = AttributesEnum.functionId.index();
    public static final int NAME = AttributesEnum.name.index();
    public static final int TYPE = AttributesEnum.type.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int CREATEDFLAG = AttributesEnum.createdFlag.index();

    public ParameterEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        // Ties these rows to the FunctionParameter resource name, not to Function.
        return RESTApiImplFactory.ResourceName.FunctionParameter;
    }

    /**
     * This is a Long, the same type as FunctionEOImpl's seqNum, so a value read there can be
     * passed here without conversion.
     */
    public Long getfunctionSeqNum() {
        return (Long)getAttributeInternal(FUNCTIONSEQNUM);
    }

    public void setfunctionSeqNum(Long value) {
        setAttributeInternal(FUNCTIONSEQNUM, value);
    }

    /**
     * This is a String, the same type as FunctionEOImpl's id.
     */
    public String getfunctionId() {
        return (String)getAttributeInternal(FUNCTIONID);
    }

    public void setfunctionId(String value) {
        setAttributeInternal(FUNCTIONID, value);
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * The type is kept as a plain String, and nothing here checks it against known types.
     */
    public String gettype() {
        return (String)getAttributeInternal(TYPE);
    }

    public void settype(String value) {
        setAttributeInternal(TYPE, value);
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

    /**
     * Boolean.TRUE.equals turns null or any value other than true into false, so an unset flag
     * reads false and this getter does not throw.
     */
    public boolean getcreatedFlag() {
        return Boolean.TRUE.equals(getAttributeInternal(CREATEDFLAG));
    }

    /**
     * The primitive argument is autoboxed, so the stored value is Boolean true or false and never
     * null.
     */
    public void setcreatedFlag(boolean value) {
        setAttributeInternal(CREATEDFLAG, value);
    }
}
