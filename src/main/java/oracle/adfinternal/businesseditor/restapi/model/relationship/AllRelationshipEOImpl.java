/*
 * Gives one row of the AllRelationships REST resource typed access to its seven string attributes,
 * such as the relationship's type, its cardinality and the API names of the objects it links. Each
 * getter and setter hands a fixed index to the base entity's getAttributeInternal or
 * setAttributeInternal, and those indexes are the positions of the AttributesEnum constants.
 * getResourceName ties the row to its resource.
 */
package oracle.adfinternal.businesseditor.restapi.model.relationship;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the AllRelationships REST resource: the attributes of each relationship in the list of all
 * relationships.
 */
public class AllRelationshipEOImpl extends BaseRESTApiEntityImpl {

    /**
     * The constants are listed in attribute order. index() is firstIndex 0 plus the ordinal, so
     * name is 0 and intersectionObjectApiName is 6, and moving a constant shifts the index used by
     * every getter and setter below it.
     */
    public enum AttributesEnum {
        name,
        apiName,
        type,
        cardinality,
        sourceObjectApiName,
        targetObjectApiName,
        intersectionObjectApiName;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        /**
         * Counts the attributes as firstIndex plus the number of constants: 0 + 7 = 7.
         */
        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        /**
         * Caches values() on first use so that repeated calls return one shared array rather than
         * a new copy; callers must not modify it.
         */
        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These constants are evaluated once, at class initialization, from the enum, and they fix the
     * indexes that the accessors below use.
     */
    public static final int NAME = AttributesEnum.name.index();
    public static final int APINAME = AttributesEnum.apiName.index();
    public static final int TYPE = AttributesEnum.type.index();
    public static final int CARDINALITY = AttributesEnum.cardinality.index();
    public static final int SOURCEOBJECTAPINAME = AttributesEnum.sourceObjectApiName.index();
    public static final int TARGETOBJECTAPINAME = AttributesEnum.targetObjectApiName.index();
    public static final int INTERSECTIONOBJECTAPINAME = AttributesEnum.intersectionObjectApiName.index();

    public AllRelationshipEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.AllRelationships;
    }

    /**
     * Casts the stored value to String, so a value of another type at this index fails with a
     * ClassCastException.
     */
    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    public String getapiName() {
        return (String)getAttributeInternal(APINAME);
    }

    public void setapiName(String value) {
        setAttributeInternal(APINAME, value);
    }

    public String gettype() {
        return (String)getAttributeInternal(TYPE);
    }

    public void settype(String value) {
        setAttributeInternal(TYPE, value);
    }

    public String getcardinality() {
        return (String)getAttributeInternal(CARDINALITY);
    }

    public void setcardinality(String value) {
        setAttributeInternal(CARDINALITY, value);
    }

    public String getsourceObjectApiName() {
        return (String)getAttributeInternal(SOURCEOBJECTAPINAME);
    }

    public void setsourceObjectApiName(String value) {
        setAttributeInternal(SOURCEOBJECTAPINAME, value);
    }

    public String gettargetObjectApiName() {
        return (String)getAttributeInternal(TARGETOBJECTAPINAME);
    }

    public void settargetObjectApiName(String value) {
        setAttributeInternal(TARGETOBJECTAPINAME, value);
    }

    public String getintersectionObjectApiName() {
        return (String)getAttributeInternal(INTERSECTIONOBJECTAPINAME);
    }

    public void setintersectionObjectApiName(String value) {
        setAttributeInternal(INTERSECTIONOBJECTAPINAME, value);
    }
}
