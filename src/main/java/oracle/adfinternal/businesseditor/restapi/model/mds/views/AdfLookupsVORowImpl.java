package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import java.math.BigDecimal;

import oracle.jbo.domain.Date;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

public class AdfLookupsVORowImpl extends ViewRowImpl {


    public static final int ENTITY_LOOKUPS = 0;

    public enum AttributesEnum {
        LookupType,
        LookupCode,
        Meaning,
        DisplaySequence,
        Description,
        EnabledFlag,
        StartDateActive,
        EndDateActive,
        SetId;

        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return (AttributesEnum.firstIndex() + AttributesEnum.staticValues().length);
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }
    public static final int LOOKUPTYPE = AttributesEnum.LookupType.index();
    public static final int LOOKUPCODE = AttributesEnum.LookupCode.index();
    public static final int MEANING = AttributesEnum.Meaning.index();
    public static final int DISPLAYSEQUENCE = AttributesEnum.DisplaySequence.index();
    public static final int DESCRIPTION = AttributesEnum.Description.index();
    public static final int ENABLEDFLAG = AttributesEnum.EnabledFlag.index();
    public static final int STARTDATEACTIVE = AttributesEnum.StartDateActive.index();
    public static final int ENDDATEACTIVE = AttributesEnum.EndDateActive.index();
    public static final int SETID = AttributesEnum.SetId.index();

    /**
     * This is the default constructor (do not remove).
     */
    public AdfLookupsVORowImpl() {
    }

    /**
     * Gets Lookups entity object.
     * @return the Lookups
     */
    public EntityImpl getLookups() {
        return (EntityImpl) getEntity(ENTITY_LOOKUPS);
    }

    /**
     * Gets the attribute value for LookupType using the alias name LookupType.
     * @return the LookupType
     */
    public String getLookupType() {
        return (String) getAttributeInternal(LOOKUPTYPE);
    }

    /**
     * Sets <code>value</code> as attribute value for LookupType using the alias name LookupType.
     * @param value value to set the LookupType
     */
    public void setLookupType(String value) {
        setAttributeInternal(LOOKUPTYPE, value);
    }

    /**
     * Gets the attribute value for LookupCode using the alias name LookupCode.
     * @return the LookupCode
     */
    public String getLookupCode() {
        return (String) getAttributeInternal(LOOKUPCODE);
    }

    /**
     * Sets <code>value</code> as attribute value for LookupCode using the alias name LookupCode.
     * @param value value to set the LookupCode
     */
    public void setLookupCode(String value) {
        setAttributeInternal(LOOKUPCODE, value);
    }

    /**
     * Gets the attribute value for Meaning using the alias name Meaning.
     * @return the Meaning
     */
    public String getMeaning() {
        return (String) getAttributeInternal(MEANING);
    }

    /**
     * Sets <code>value</code> as attribute value for Meaning using the alias name Meaning.
     * @param value value to set the Meaning
     */
    public void setMeaning(String value) {
        setAttributeInternal(MEANING, value);
    }

    /**
     * Gets the attribute value for DisplaySequence using the alias name DisplaySequence.
     * @return the DisplaySequence
     */
    public BigDecimal getDisplaySequence() {
        return (BigDecimal) getAttributeInternal(DISPLAYSEQUENCE);
    }

    /**
     * Sets <code>value</code> as attribute value for DisplaySequence using the alias name DisplaySequence.
     * @param value value to set the DisplaySequence
     */
    public void setDisplaySequence(BigDecimal value) {
        setAttributeInternal(DISPLAYSEQUENCE, value);
    }

    /**
     * Gets the attribute value for Description using the alias name Description.
     * @return the Description
     */
    public String getDescription() {
        return (String) getAttributeInternal(DESCRIPTION);
    }

    /**
     * Sets <code>value</code> as attribute value for Description using the alias name Description.
     * @param value value to set the Description
     */
    public void setDescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    /**
     * Gets the attribute value for EnabledFlag using the alias name EnabledFlag.
     * @return the EnabledFlag
     */
    public String getEnabledFlag() {
        return (String) getAttributeInternal(ENABLEDFLAG);
    }

    /**
     * Sets <code>value</code> as attribute value for EnabledFlag using the alias name EnabledFlag.
     * @param value value to set the EnabledFlag
     */
    public void setEnabledFlag(String value) {
        setAttributeInternal(ENABLEDFLAG, value);
    }

    /**
     * Gets the attribute value for StartDateActive using the alias name StartDateActive.
     * @return the StartDateActive
     */
    public Date getStartDateActive() {
        return (Date) getAttributeInternal(STARTDATEACTIVE);
    }

    /**
     * Sets <code>value</code> as attribute value for StartDateActive using the alias name StartDateActive.
     * @param value value to set the StartDateActive
     */
    public void setStartDateActive(Date value) {
        setAttributeInternal(STARTDATEACTIVE, value);
    }

    /**
     * Gets the attribute value for EndDateActive using the alias name EndDateActive.
     * @return the EndDateActive
     */
    public Date getEndDateActive() {
        return (Date) getAttributeInternal(ENDDATEACTIVE);
    }

    /**
     * Sets <code>value</code> as attribute value for EndDateActive using the alias name EndDateActive.
     * @param value value to set the EndDateActive
     */
    public void setEndDateActive(Date value) {
        setAttributeInternal(ENDDATEACTIVE, value);
    }

    /**
     * Gets the attribute value for SetId using the alias name SetId.
     * @return the SetId
     */
    public oracle.jbo.domain.Number getSetId() {
        return (oracle.jbo.domain.Number) getAttributeInternal(SETID);
    }

    /**
     * Sets <code>value</code> as attribute value for SetId using the alias name SetId.
     * @param value value to set the SetId
     */
    public void setSetId(oracle.jbo.domain.Number value) {
        setAttributeInternal(SETID, value);
    }

}
