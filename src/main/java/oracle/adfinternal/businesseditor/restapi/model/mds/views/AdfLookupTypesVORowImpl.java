package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.jbo.RowIterator;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

public class AdfLookupTypesVORowImpl extends ViewRowImpl {


    public static final int ENTITY_LOOKUPTYPES = 0;

    public enum AttributesEnum {
        LookupType,
        Meaning,
        Description,
        IsSetIdLookupType,
        AdfLookupsVO;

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
    public static final int MEANING = AttributesEnum.Meaning.index();
    public static final int DESCRIPTION = AttributesEnum.Description.index();
    public static final int ISSETIDLOOKUPTYPE = AttributesEnum.IsSetIdLookupType.index();
    public static final int ADFLOOKUPSVO = AttributesEnum.AdfLookupsVO.index();

    /**
     * This is the default constructor (do not remove).
     */
    public AdfLookupTypesVORowImpl() {
    }

    /**
     * Gets LookupTypes entity object.
     * @return the LookupTypes
     */
    public EntityImpl getLookupTypes() {
        return (EntityImpl) getEntity(ENTITY_LOOKUPTYPES);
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
     * Gets the attribute value for IsSetIdLookupType using the alias name IsSetIdLookupType.
     * @return the IsSetIdLookupType
     */
    public String getIsSetIdLookupType() {
        return (String) getAttributeInternal(ISSETIDLOOKUPTYPE);
    }

    /**
     * Sets <code>value</code> as attribute value for IsSetIdLookupType using the alias name IsSetIdLookupType.
     * @param value value to set the IsSetIdLookupType
     */
    public void setIsSetIdLookupType(String value) {
        setAttributeInternal(ISSETIDLOOKUPTYPE, value);
    }

    /**
     * Gets the view accessor <code>RowIterator</code> AdfLookupsVO.
     * @return the view accessor RowIterator AdfLookupsVO
     */
    public RowIterator getAdfLookupsVO() {
        return (RowIterator) getAttributeInternal(ADFLOOKUPSVO);
    }

}
