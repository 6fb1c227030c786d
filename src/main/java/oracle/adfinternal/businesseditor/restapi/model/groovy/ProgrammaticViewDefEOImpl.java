/*
 * Typed row naming a view definition by a short name and a display label: two String attributes
 * read and written through the base entity's internal attribute methods at the indexes
 * AttributesEnum assigns.
 */
package oracle.adfinternal.businesseditor.restapi.model.groovy;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the ProgrammaticallyAccessibleVOs REST resource.
 */
public class ProgrammaticViewDefEOImpl extends BaseRESTApiEntityImpl {

    /**
     * shortName is index 0 and displayLabel is index 1, from firstIndex 0 plus the position, and
     * count() gives 2.
     */
    public enum AttributesEnum {
        shortName,
        displayLabel;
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
         * Caches the values() result so that repeated calls share one array.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * Computed once at class load from the enum.
     */
    public static final int SHORTNAME = AttributesEnum.shortName.index();
    public static final int DISPLAYLABEL = AttributesEnum.displayLabel.index();

    public ProgrammaticViewDefEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        // Ties these rows to the ProgrammaticallyAccessibleVOs resource name.
        return RESTApiImplFactory.ResourceName.ProgrammaticallyAccessibleVOs;
    }

    /**
     * Casts the stored value to String, and a stored value of another type throws
     * ClassCastException.
     */
    public String getshortName() {
        return (String)getAttributeInternal(SHORTNAME);
    }

    public void setshortName(String value) {
        setAttributeInternal(SHORTNAME, value);
    }

    public String getdisplayLabel() {
        return (String)getAttributeInternal(DISPLAYLABEL);
    }

    public void setdisplayLabel(String value) {
        setAttributeInternal(DISPLAYLABEL, value);
    }
}
