package oracle.adfinternal.businesseditor.restapi.model.mds.entities;

import java.math.BigDecimal;

import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

public class AdfEditLookupEOImpl extends EntityImpl {
    
    public enum AttributesEnum {
        LookupType, LookupCode, Meaning, DisplaySequence, Description, EnabledFlag, StartDateActive, EndDateActive;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;
        protected int index() {
            return firstIndex() + ordinal();
        }
        protected static final int firstIndex() {
            return firstIndex;
        }
        protected static int count() {
            return firstIndex() + staticValues().length;
        }
        protected static final AttributesEnum[] staticValues() {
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
    
    /**This is the default constructor (do not remove).
     */
    public AdfEditLookupEOImpl()
    {
    }
    
    /**Gets Definition object for this entity.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        return (EntityDefImpl)EntityDefImpl.findDefObject("oracle.adfinternal.businesseditor.restapi.model.mds.entities.AdfEditLookupEO");
    }
    
    /**Gets the attribute value for the column LOOKUP_TYPE in the AdfEditLookupEO entity object.
     */
    public String getLookupType() {
        return (String)getAttributeInternal(LOOKUPTYPE);
    }
    
    public void setLookupType(String value) {
        setAttributeInternal(LOOKUPTYPE, value);
    }
    
    /**Gets the attribute value for the column LOOKUP_CODE in the AdfEditLookupEO entity object.
     */
    public String getLookupCode() {
        return (String)getAttributeInternal(LOOKUPCODE);
    }
    
    public void setLookupCode(String value) {
        setAttributeInternal(LOOKUPCODE, value);
    }
    
    /**Gets the attribute value for the column MEANING in the AdfEditLookupEO entity object.
     */
    public String getMeaning() {
        return (String)getAttributeInternal(MEANING);
    }
    
    public void setMeaning(String value) {
        setAttributeInternal(MEANING, value);
    }
    
    /**Gets the attribute value for the column DISPLAY_SEQUENCE in the AdfEditLookupEO entity object.
     */
    public BigDecimal getDisplaySequence() {
        return (BigDecimal)getAttributeInternal(DISPLAYSEQUENCE);
    }
    
    public void setDisplaySequence(BigDecimal value) {
        setAttributeInternal(DISPLAYSEQUENCE, value);
    }
    
    /**Gets the attribute value for the column DESCRIPTION in the AdfEditLookupEO entity object.
     */
    public String getDescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }
    
    public void setDescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }
    
    /**Gets the attribute value for the column ENABLED_FLAG in the AdfEditLookupEO entity object.
     */
    public String getEnabledFlag() {
        return (String)getAttributeInternal(ENABLEDFLAG);
    }
    
    public void setEnabledFlag(String value) {
        setAttributeInternal(ENABLEDFLAG, value);
    }
    
    /**Gets the attribute value for the column START_DATE_ACTIVE in the AdfEditLookupEO entity object.
     */
    public Date getStartDateActive() {
        return (Date)getAttributeInternal(STARTDATEACTIVE);
    }
    
    public void setStartDateActive(Date value) {
        setAttributeInternal(STARTDATEACTIVE, value);
    }
    
    /**Gets the attribute value for the column END_DATE_ACTIVE in the AdfEditLookupEO entity object.
     */
    public Date getEndDateActive() {
        return (Date)getAttributeInternal(ENDDATEACTIVE);
    }
    
    public void setEndDateActive(Date value) {
        setAttributeInternal(ENDDATEACTIVE, value);
    }
    
    /**@return a Key object based on given key constituents.
     */
    public static Key createPrimaryKey(String lookupType, String lookupCode) {
        return new Key(new Object[] { lookupType, lookupCode });
    }
    
}
