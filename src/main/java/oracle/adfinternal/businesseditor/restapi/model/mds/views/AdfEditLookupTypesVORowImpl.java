package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

public class AdfEditLookupTypesVORowImpl extends ViewRowImpl {


    public static final int ENTITY_ADFEDITLOOKUPTYPEEO = 0;

    public enum AttributesEnum {
        LookupType,
        Meaning,
        Description;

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

    /**
     * This is the default constructor (do not remove).
     */
    public AdfEditLookupTypesVORowImpl() {
    }

    /**
     * Gets AdfEditLookupTypeEO entity object.
     * @return the AdfEditLookupTypeEO
     */
    public EntityImpl getAdfEditLookupTypeEO() {
        return (EntityImpl) getEntity(ENTITY_ADFEDITLOOKUPTYPEEO);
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
}
