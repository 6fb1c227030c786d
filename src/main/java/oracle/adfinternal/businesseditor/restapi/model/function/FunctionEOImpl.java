/*
 * Typed row of a function with thirteen scalar attributes and a parameterList attribute holding
 * its parameter rows; each accessor reads or writes through the base entity's internal attribute
 * methods at the index AttributesEnum gives. The parameter accessor rewinds the iterator before
 * returning it, and returns a new ViewObjectImpl when the attribute is null. setId forwards to
 * setid, and the static getDefinitionObject looks up the entity definition for this class.
 */
package oracle.adfinternal.businesseditor.restapi.model.function;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Entity row of the Function REST resource: an object function (of the business object named) or a global
 * function, with its parameters as child rows.
 */
public class FunctionEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Fourteen constants are indexed from 0 in declaration order: id is 0, seqNum 12 and
     * parameterList 13, and count() gives 14.
     */
    public enum AttributesEnum {
        id,
        name,
        body,
        returnType,
        allowAllUsersToRunFlag,
        visibility,
        description,
        insertText,
        example,
        businessObjectFullName,
        businessObjectApiName,
        etag,
        seqNum,
        parameterList;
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
     * These are set at class load from the enum, so any reordering of the enum moves every index
     * below.
     */
    public static final int ID = AttributesEnum.id.index();
    public static final int NAME = AttributesEnum.name.index();
    public static final int BODY = AttributesEnum.body.index();
    public static final int RETURNTYPE = AttributesEnum.returnType.index();
    public static final int ALLOWALLUSERSTORUNFLAG = AttributesEnum.allowAllUsersToRunFlag.index();
    public static final int VISIBILITY = AttributesEnum.visibility.index();
    public static final int DESCRIPTION = AttributesEnum.description.index();
    public static final int INSERTTEXT = AttributesEnum.insertText.index();
    public static final int EXAMPLE = AttributesEnum.example.index();
    public static final int BUSINESSOBJECTFULLNAME = AttributesEnum.businessObjectFullName.index();
    public static final int BUSINESSOBJECTAPINAME = AttributesEnum.businessObjectApiName.index();
    public static final int ETAG = AttributesEnum.etag.index();
    public static final int SEQNUM = AttributesEnum.seqNum.index();
    public static final int PARAMETERLIST = AttributesEnum.parameterList.index();

    public FunctionEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        // Ties these rows to the Function resource name.
        return RESTApiImplFactory.ResourceName.Function;
    }

    public String getid() {
        return (String)getAttributeInternal(ID);
    }

    public void setid(String value) {
        setAttributeInternal(ID, value);
    }

    public String getname() {
        return (String)getAttributeInternal(NAME);
    }

    public void setname(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * The body is held as a plain String, just as given, and nothing here checks or parses it.
     */
    public String getbody() {
        return (String)getAttributeInternal(BODY);
    }

    public void setbody(String value) {
        setAttributeInternal(BODY, value);
    }

    public String getreturnType() {
        return (String)getAttributeInternal(RETURNTYPE);
    }

    public void setreturnType(String value) {
        setAttributeInternal(RETURNTYPE, value);
    }

    /**
     * Returns the stored Boolean object as is, so an unset flag reads as null, and unboxing that
     * into a boolean throws NullPointerException.
     */
    public Boolean getallowAllUsersToRunFlag() {
        return (Boolean)getAttributeInternal(ALLOWALLUSERSTORUNFLAG);
    }

    /**
     * Accepts null, unlike the primitive flag setters of ParameterEOImpl, so this flag can be
     * cleared.
     */
    public void setallowAllUsersToRunFlag(Boolean value) {
        setAttributeInternal(ALLOWALLUSERSTORUNFLAG, value);
    }

    public String getvisibility() {
        return (String)getAttributeInternal(VISIBILITY);
    }

    public void setvisibility(String value) {
        setAttributeInternal(VISIBILITY, value);
    }

    public String getdescription() {
        return (String)getAttributeInternal(DESCRIPTION);
    }

    public void setdescription(String value) {
        setAttributeInternal(DESCRIPTION, value);
    }

    public String getinsertText() {
        return (String)getAttributeInternal(INSERTTEXT);
    }

    public void setinsertText(String value) {
        setAttributeInternal(INSERTTEXT, value);
    }

    public String getexample() {
        return (String)getAttributeInternal(EXAMPLE);
    }

    public void setexample(String value) {
        setAttributeInternal(EXAMPLE, value);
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

    public String getetag() {
        return (String)getAttributeInternal(ETAG);
    }

    public void setetag(String value) {
        setAttributeInternal(ETAG, value);
    }

    /**
     * The cast to Long requires the stored value to be a Long and not another numeric type; any
     * other type throws ClassCastException.
     */
    public Long getseqNum() {
        return (Long)getAttributeInternal(SEQNUM);
    }

    /**
     * Takes a Long object, and an int argument does not compile here because Java does not box int
     * into Long.
     */
    public void setseqNum(Long value) {
        setAttributeInternal(SEQNUM, value);
    }

    /**
     * The parameter rows (ParameterEOImpl) given with the function, positioned before the first row as each
     * accessor call gives them; none when it was given none.
     */
    public RowIterator getparameterList() {
        RowIterator parameters = (RowIterator)getAttributeInternal(PARAMETERLIST);
        // A null attribute yields a freshly constructed ViewObjectImpl instead of null, so callers
        // always receive a non-null RowIterator.
        if (parameters == null) {
            return new ViewObjectImpl();
        }
        // reset moves the iterator back before its first row, so a caller's loop starts from the
        // first parameter even if an earlier caller left the iterator partway through or at the
        // end.
        parameters.reset();
        return parameters;
    }

    /** Same as setid: the commands set the function's id (its canonical name) through it. */
    public void setId(String value) {
        setid(value);
    }

    /** The entity definition of the function rows. */
    public static EntityDefImpl getDefinitionObject() {
        // findDefObjectForClass looks up the entity definition for FunctionEOImpl, and because the
        // method is static it needs no row instance.
        return EntityDefImpl.findDefObjectForClass(FunctionEOImpl.class);
    }
}
