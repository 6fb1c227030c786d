package oracle.adfinternal.businesseditor.restapi.model.mds.entities;

import oracle.adfinternal.businesseditor.model.csm.CSMHelper;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Number;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.uniqueid.UniqueIdHelper;

public class CascadingLookupRelationshipEOImpl extends EntityImpl {

    public enum AttributesEnum {
        id,
        parentLookupType,
        childLookupType;
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return firstIndex() + staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    public static final int ID = AttributesEnum.id.index();
    public static final int PARENTLOOKUPTYPE = AttributesEnum.parentLookupType.index();
    public static final int CHILDLOOKUPTYPE = AttributesEnum.childLookupType.index();

    /**This is the default constructor (do not remove).
     */
    public CascadingLookupRelationshipEOImpl() {
    }

    /**Gets Definition object for this entity.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        return (EntityDefImpl)EntityDefImpl.findDefObject("oracle.adfinternal.businesseditor.restapi.model.mds.entities.CascadingLookupRelationshipEO");
    }

    /**Gets the attribute value for the attribute id.
     */
    public Number getid() {
        return (Number)getAttributeInternal(ID);
    }

    /**Sets <code>value</code> as the attribute value for the attribute id.
     @param value value to set the attribute to.
     */
    public void setId(Number value) {
        setAttributeInternal(ID, value);
    }

    /**Gets the attribute value for the attribute parentLookupType.
     */
    public String getparentLookupType() {
        return (String)getAttributeInternal(PARENTLOOKUPTYPE);
    }

    /**Sets <code>value</code> as the attribute value for the attribute parentLookupType.
     @param value value to set the attribute to.
     */
    public void setparentLookupType(String value) {
        setAttributeInternal(PARENTLOOKUPTYPE, value);
    }

    /**Gets the attribute value for the attribute childLookupType.
     */
    public String getchildLookupType() {
        return (String)getAttributeInternal(CHILDLOOKUPTYPE);
    }

    /**Sets <code>value</code> as the attribute value for the attribute childLookupType.
     @param value value to set the attribute to.
     */
    public void setchildLookupType(String value) {
        setAttributeInternal(CHILDLOOKUPTYPE, value);
    }

    /**@return a Key object based on given key constituents.
     */
    public static Key createPrimaryKey(Number id) {
        return new Key(new Object[] { id });
    }

    protected void create(AttributeList attributeList) {
        if (!CSMHelper.isExportMode(getDBTransaction())) {
            setId((Number)TypeFactory.getInstance(Number.class, UniqueIdHelper.getNextId()));
        }
        super.create(attributeList);
    }
}
