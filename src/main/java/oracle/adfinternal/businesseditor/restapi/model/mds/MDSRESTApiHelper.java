/*
 * Implements RESTApiHelper for objects kept as ADF metadata, delegating to Helper, FieldUtil,
 * AllocationManager and the ADF view definition lookups. It answers naming and capability
 * questions about custom objects: whether child objects may be added, whether a name has character
 * set conversion problems or is too long in database bytes, whether a name is already registered,
 * and which unused attribute name an object can take. It holds no state.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.businesseditor.model.util.DBCharSetInfo;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiHelper;
import oracle.adfinternal.businesseditor.restapi.model.field.DataType;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.jbo.NoDefException;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

public final class MDSRESTApiHelper implements RESTApiHelper {
    public MDSRESTApiHelper() {
        super();
    }

    
    @Override
    public DataType getDataType(FieldEOImpl field) {
        return FieldUtil.getDataType(field);
    }

    @Override
    public String getLogicalParentObjectName(String objectFullName) {
        return Helper.getLogicalParentObjectName(objectFullName);
    }
    
    /**
     * Reads the ExtCanAddChildObjects property. It checks a PDef object first when the base
     * definition customization API is off, then the customized view definition. A missing or empty
     * value there, or no definition at all, yields true. Boolean.valueOf gives true only for
     * "true", ignoring case, so any other text means false.
     */
    @Override
    public boolean supportChildObjects(String objectFullName) {
        ViewDefImpl v = null;
        try {
            if (!Helper.useBaseDefCustomizationAPI()) {
                // See if it is encoded as a custom PDef object
                PDefViewObject pdvo = PDefViewObject.findDefObject(objectFullName);
                if (pdvo != null) {
                    String supportsChildObjects =
                        (String)pdvo.getProperty("ExtCanAddChildObjects");
                    // An empty PDef value does not decide the answer; it falls through to the view
                    // definition.
                    if (supportsChildObjects != null && !supportsChildObjects.isEmpty())
                        return Boolean.valueOf(supportsChildObjects);
                }
            }
            v = ViewDefImpl.findDefObjectWithCustomizer(objectFullName);
            String supportsChildObjects =
                        (String)v.getProperty("ExtCanAddChildObjects");
                    if (supportsChildObjects == null ||  supportsChildObjects.isEmpty())
                        return true;
                    else
                        return Boolean.valueOf(supportsChildObjects);
        }
        catch (NoDefException nde) {
            return true;
        }
    }
    
    @Override
    public boolean containsIllegalCharacter(BusinessObjectEOImpl eo) {
        final DBCharSetInfo info = Helper.getDBCharSetInfoFor(eo.getname(), 30, eo.getDBTransaction());
        return info.isDBCharSetConversionProblems();
    }
    
    @Override
    public boolean isObjectNameTooLong(BusinessObjectEOImpl eo) {
        // Example: with a configured maximum of 30 and a prefix that starts with a digit, the
        // limit drops to 29. A name of 30 bytes in the database character set then counts as too
        // long, while 29 bytes does not.
        int maxNameLengthBytes = BusinessEditorSettings.getInstance().getMaximumObjectNameLength();
        final DBCharSetInfo info = Helper.getDBCharSetInfoFor(eo.getname(), 30, eo.getDBTransaction());
        int lenInBytesInDBCS = info.getLengthInDBCharsetBytes();
        
        if (Helper.nonEmptyAndDoesNotStartWithLetter(BusinessEditorSettings.getInstance().getCustomObjectPrefix())) {
            // User is using a configurable prefix that does not start with a letter. So will
            // need to reserve one character for that, otherwise the object may become illegal
            // when we apply the custom prefix.
            maxNameLengthBytes--;
        }
                
        return  lenInBytesInDBCS > maxNameLengthBytes;
    }
    
    @Override
    public boolean objectNameExists(String name) {
        String applicationId = null;
        // The application id stays null unless distinct applications may reuse custom object
        // names. When they may, the current application id is passed along with the name.
        if (BusinessEditorSettings.getInstance().isAllowSameCustomObjectNameInDistinctApps()) {
            applicationId = Helper.getExtensibleTableManagerApplicationId();
        }
        return AllocationManager.getInstance().isContextColumnValueRegistered(applicationId, name);
    }

    @Override
    public String getUniqueNameInObject(String objectFullName, String defaultName) {
        // This lookup sits outside the try, so a missing object definition propagates
        // NoDefException instead of returning a name.
        final ViewDefImpl vo = ViewDefImpl.findDefObjectWithCustomizer(objectFullName);
        int counter = 1; String name = defaultName;
        try {
            // Append an increasing counter until no attribute of that name exists
            while (true) {
                // findAttrDefIncludingPDef throws NoDefException for an unused name, and that is
                // the only exit from the loop. With Field and Field1 taken, Field is found, then
                // Field1 is found, then Field2 throws and is returned.
                vo.findAttrDefIncludingPDef(name);
                name = (defaultName + counter++);
            }
        } catch (NoDefException ex) {
            return name;
        }
    }

}
