/*
 * Gives one row of the LookupType REST resource typed access to its attributes. Each getter and
 * setter passes a fixed index to the base entity's getAttributeInternal or setAttributeInternal,
 * and those indexes are the positions of the AttributesEnum constants. getResourceName names the
 * resource that the base class serves this row under.
 */
package oracle.adfinternal.businesseditor.restapi.model.lookup;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;

/**
 * Entity row of the LookupType REST resource: a lookup type, with its lookups (accessor lookups).
 */
public class LookupTypeEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The order of the constants sets the attribute indexes: index() adds the ordinal to
     * firstIndex 0, so Meaning is 1 and Description is 2. Reordering or inserting constants
     * renumbers every attribute after the change.
     */
    public enum AttributesEnum {
        LookupType,
        Meaning,
        Description,
        lookups;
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

        /**
         * Fills the cache on the first call so that later calls reuse one array instead of the
         * fresh copy values() makes each time. Callers share this array and must not change it.
         */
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
    public static final int LOOKUPS = AttributesEnum.lookups.index();

    public LookupTypeEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.LookupType;
    }

    public String getLookupType() {
        return (String)getAttributeInternal(LOOKUPTYPE);
    }

    public void setLookupType(String value) {
        setAttributeInternal(LOOKUPTYPE, value);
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
     * lookups has only a getter: the value at index 3 is read back as a RowIterator.
     */
    public RowIterator getlookups() {
        return (RowIterator)getAttributeInternal(LOOKUPS);
    }
}
