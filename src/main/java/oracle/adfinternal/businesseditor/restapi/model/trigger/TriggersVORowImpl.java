/*
 * Holds one row of a trigger list with six string values. Their names and order match the first
 * six attributes of TriggerEOImpl, leaving out definition, errorMessage and description. Each
 * value has a cast getter and a setter over the slot given by the nested enum's order.
 */
package oracle.adfinternal.businesseditor.restapi.model.trigger;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the triggers of an object or a field.
 */
public class TriggersVORowImpl extends ViewRowImpl {

    /**
     * Slots follow declaration order from name (0) to origName (5), and count() is 6. Because the
     * order matches TriggerEOImpl, the index constants take the same numbers as that class's.
     */
    public enum AttributesEnum {
        name,
        type,
        businessObjectFullName,
        businessObjectApiName,
        fieldApiName,
        origName;
        /**
         * Set from values() on the first call to staticValues and reused afterwards.
         */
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
     * Computed once when the class loads, so they stay in step with the enum.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int TYPE = AttributesEnum.type.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int FIELDAPINAME = AttributesEnum.fieldApiName.index();
    public static final int ORIGNAME = AttributesEnum.origName.index();

    public TriggersVORowImpl() {
    }

    /**
     * The cast to String throws if the slot holds a value of another type.
     */
    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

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

    public String getfieldApiName() {
        return (String)getAttributeInternal(FIELDAPINAME);
    }

    public void setfieldApiName(String value) {
        setAttributeInternal(FIELDAPINAME, value);
    }

    public String getorigName() {
        return (String)getAttributeInternal(ORIGNAME);
    }

    public void setorigName(String value) {
        setAttributeInternal(ORIGNAME, value);
    }
}
