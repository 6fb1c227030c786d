/*
 * Holds one condition of a relationship's target-object filter as typed values in the entity's
 * attribute storage. Each value sits in a slot whose number comes from the nested enum's
 * declaration order. The getters and setters cast values to and from those slots. getResourceName
 * ties the row to the TargetObjectSimpleFilter resource, and getrelationship reaches the owning
 * relationship through the master entity. create seeds matchCase, and createdFlag is read as a
 * primitive boolean.
 */
package oracle.adfinternal.businesseditor.restapi.model.relationship;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the TargetObjectSimpleFilter REST resource: a condition of a relationship's simple target object
 * data filter.
 */
public class TargetObjectSimpleFilterEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Declaration order sets each attribute's slot number, so reordering these constants moves
     * every index constant below and changes which stored value each accessor reads.
     */
    public enum AttributesEnum {
        id,
        searchFieldApiName,
        operatorValue,
        value1,
        value2,
        matchCase,
        createdFlag,
        businessObjectFullName,
        relationshipApiName;
        /**
         * vals starts null, and staticValues fills it on the first call. Every later call then
         * returns that same shared array instead of a fresh copy from values(), so callers must
         * not modify it.
         */
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        /**
         * The slot is firstIndex plus the ordinal: with firstIndex 0, operatorValue (ordinal 2)
         * gets slot 2 and relationshipApiName (ordinal 8) gets slot 8.
         */
        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Nine constants plus a firstIndex of 0 give a count of 9.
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
     * Computed once at class initialisation from the enum, so these always agree with the enum's
     * current order.
     */
    public static final int ID = AttributesEnum.id.index();
    public static final int SEARCHFIELDAPINAME = AttributesEnum.searchFieldApiName.index();
    public static final int OPERATORVALUE = AttributesEnum.operatorValue.index();
    public static final int VALUE1 = AttributesEnum.value1.index();
    public static final int VALUE2 = AttributesEnum.value2.index();
    public static final int MATCHCASE = AttributesEnum.matchCase.index();
    public static final int CREATEDFLAG = AttributesEnum.createdFlag.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int RELATIONSHIPAPINAME = AttributesEnum.relationshipApiName.index();

    public TargetObjectSimpleFilterEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.TargetObjectSimpleFilter;
    }

    public String getid() {
        return (String)getAttributeInternal(ID);
    }

    public void setid(String value) {
        setAttributeInternal(ID, value);
    }

    public String getsearchFieldApiName() {
        return (String)getAttributeInternal(SEARCHFIELDAPINAME);
    }

    public void setsearchFieldApiName(String value) {
        setAttributeInternal(SEARCHFIELDAPINAME, value);
    }

    public String getoperatorValue() {
        return (String)getAttributeInternal(OPERATORVALUE);
    }

    public void setoperatorValue(String value) {
        setAttributeInternal(OPERATORVALUE, value);
    }

    public String getvalue1() {
        return (String)getAttributeInternal(VALUE1);
    }

    public void setvalue1(String value) {
        setAttributeInternal(VALUE1, value);
    }

    public String getvalue2() {
        return (String)getAttributeInternal(VALUE2);
    }

    public void setvalue2(String value) {
        setAttributeInternal(VALUE2, value);
    }

    /**
     * Returns the stored Boolean as is, so it can be null if nothing was stored; unlike
     * getcreatedFlag, it does not turn null into false.
     */
    public Boolean getmatchCase() {
        return (Boolean)getAttributeInternal(MATCHCASE);
    }

    public void setmatchCase(Boolean value) {
        setAttributeInternal(MATCHCASE, value);
    }

    /**
     * Boolean.TRUE.equals yields false for a stored null, FALSE or any non-Boolean value, so this
     * never throws on an unset flag.
     */
    public boolean getcreatedFlag() {
        return Boolean.TRUE.equals(getAttributeInternal(CREATEDFLAG));
    }

    /**
     * The primitive argument is autoboxed to a Boolean before it is stored.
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

    /** The relationship whose target object data filter this condition belongs to (the parent row). */
    public RelationshipEOImpl getrelationship() {
        // The cast throws ClassCastException if the master entity is not a RelationshipEOImpl.
        return (RelationshipEOImpl)getMasterEntity();
    }


    /** A new condition does not match case unless told to. */
    @Override
    protected void create() {
        // Storing FALSE here means getmatchCase on a freshly created row returns FALSE rather than
        // null.
        setmatchCase(Boolean.FALSE);
    }
}
