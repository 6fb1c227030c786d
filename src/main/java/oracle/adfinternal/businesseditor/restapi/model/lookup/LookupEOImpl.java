/*
 * Typed row of a lookup code: ten attributes with getters and setters, each read or written
 * through the base entity's internal attribute methods at the index AttributesEnum gives. The set
 * id and the dates use the oracle.jbo.domain Number and Date types, not the Java ones. The enabled
 * flag is stored as a Boolean but read through a rule that treats an unset value as enabled.
 */
package oracle.adfinternal.businesseditor.restapi.model.lookup;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;

/**
 * Entity row of the Lookup REST resource: a lookup code of a lookup type. Its key is the lookup type and the
 * lookup key: the code, or for a set-enabled lookup the set id and the code joined by a new line.
 */
public class LookupEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Indexes follow declaration order from 0: LookupType is 0, LookupCode 1, SetId 2, LookupKey 3
     * and EndDateActive 9, and count() gives 10.
     */
    public enum AttributesEnum {
        LookupType,
        LookupCode,
        SetId,
        LookupKey,
        Meaning,
        Description,
        DisplaySequence,
        Enabled,
        StartDateActive,
        EndDateActive;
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
     * These are fixed at class load, so inserting an enum constant before the end shifts every
     * later index.
     */
    public static final int LOOKUPTYPE = AttributesEnum.LookupType.index();
    public static final int LOOKUPCODE = AttributesEnum.LookupCode.index();
    public static final int SETID = AttributesEnum.SetId.index();
    public static final int LOOKUPKEY = AttributesEnum.LookupKey.index();
    public static final int MEANING = AttributesEnum.Meaning.index();
    public static final int DESCRIPTION = AttributesEnum.Description.index();
    public static final int DISPLAYSEQUENCE = AttributesEnum.DisplaySequence.index();
    public static final int ENABLED = AttributesEnum.Enabled.index();
    public static final int STARTDATEACTIVE = AttributesEnum.StartDateActive.index();
    public static final int ENDDATEACTIVE = AttributesEnum.EndDateActive.index();

    public LookupEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.Lookup;
    }

    public String getLookupType() {
        return (String)getAttributeInternal(LOOKUPTYPE);
    }

    public void setLookupType(String value) {
        setAttributeInternal(LOOKUPTYPE, value);
    }

    public String getLookupCode() {
        return (String)getAttributeInternal(LOOKUPCODE);
    }

    public void setLookupCode(String value) {
        setAttributeInternal(LOOKUPCODE, value);
    }

    /**
     * Returns oracle.jbo.domain.Number, as imported, not java.lang.Number.
     */
    public Number getSetId() {
        return (Number)getAttributeInternal(SETID);
    }

    public void setSetId(Number value) {
        setAttributeInternal(SETID, value);
    }

    /**
     * LookupKey is stored apart from LookupCode and SetId: setting those does not update it, and
     * setting it does not update them.
     */
    public String getLookupKey() {
        return (String)getAttributeInternal(LOOKUPKEY);
    }

    public void setLookupKey(String value) {
        setAttributeInternal(LOOKUPKEY, value);
    }

    public String getMeaning() {
        return (String)getAttributeInternal(MEANING);
    }

    public void setMeaning(String value) {
        setAttributeInternal(MEANING, value);
    }

    public String getDescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    public void setDescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**
     * This is an Integer, so an unset sequence reads as null.
     */
    public Integer getDisplaySequence() {
        return (Integer)getAttributeInternal(DISPLAYSEQUENCE);
    }

    public void setDisplaySequence(Integer value) {
        setAttributeInternal(DISPLAYSEQUENCE, value);
    }

    /** Whether the lookup is enabled: unless set to false (as a lookup reads enabled unless its flag is N). */
    public boolean getEnabled() {
        // Stored false makes Boolean.FALSE.equals return true, which is negated to false; stored
        // true and null both give false, which is negated to true.
        return !Boolean.FALSE.equals(getAttributeInternal(ENABLED));
    }

    public void setEnabled(boolean value) {
        // The argument is autoboxed, so after any call here the stored value is a non-null
        // Boolean.
        setAttributeInternal(ENABLED, value);
    }

    /**
     * This is oracle.jbo.domain.Date, not java.util.Date, and a stored value of another type
     * throws ClassCastException on the cast.
     */
    public Date getStartDateActive() {
        return (Date)getAttributeInternal(STARTDATEACTIVE);
    }

    public void setStartDateActive(Date value) {
        setAttributeInternal(STARTDATEACTIVE, value);
    }

    /**
     * Reads null when no end date is stored, the same as the start date getter.
     */
    public Date getEndDateActive() {
        return (Date)getAttributeInternal(ENDDATEACTIVE);
    }

    public void setEndDateActive(Date value) {
        setAttributeInternal(ENDDATEACTIVE, value);
    }
}
