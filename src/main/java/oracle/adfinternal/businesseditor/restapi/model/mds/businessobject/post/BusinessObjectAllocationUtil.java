/*
 * Wraps the AllocationManager singleton to reserve and release a table for a custom entity, always
 * passing the application id read from BusinessEditorSettings. Allocation derives the entity
 * definition name from the view object's short name and always asks for auto-numbering. It turns
 * an existing context column value into a ValidationException and any other allocation failure
 * into a JboException. Deallocation leaves its checked exceptions to the caller.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.businesseditor.alloc.ContextColumnValueAlreadyExistsException;
import oracle.adf.businesseditor.alloc.TableAllocationFailedException;
import oracle.adf.businesseditor.alloc.TableDeallocationFailedException;
import oracle.adf.businesseditor.alloc.TableInfo;
import oracle.adf.businesseditor.alloc.TableNotAllocatedException;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.model.CustomObjectDescriptor;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.jbo.JboException;
import oracle.jbo.ValidationException;

public final class BusinessObjectAllocationUtil {
    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private BusinessObjectAllocationUtil() {
    }

    /**
     * Convenience overload that passes a null descriptor.
     */
    static TableInfo allocateTableForCustomEntity(String voShortName,
                                                  String parentEntityDefFullName) {
        return allocateTableForCustomEntity(voShortName, parentEntityDefFullName, null);
    }

    static TableInfo allocateTableForCustomEntity(String voShortName,
                                                  String parentEntityDefFullName,
                                                  CustomObjectDescriptor descriptor) {
        AllocationManager alcMgr = AllocationManager.getInstance();
        String applicationId = getApplicationId();
        // The entity name comes from the same short name that is passed below, so the table is
        // keyed consistently for both.
        String eoDefFullName = BusinessObjectCommonUtil.fullNameForCustomObjectEO(voShortName);
        Boolean isAutoNumber = Boolean.TRUE;

        TableInfo tableInfo = null;

        try {
            tableInfo =
                    alcMgr.allocateTableForCustomEntity(applicationId, eoDefFullName, parentEntityDefFullName,
                                                        voShortName, isAutoNumber, descriptor);
        } catch (ContextColumnValueAlreadyExistsException ccvaee) {
            String msg = "ErrorMessages.CUSTOM_OBJECT_ALREADY_EXISTS";

            // The message key is the exception text, and the cause is attached through
            // addToExceptions so the caller can still reach the original exception.
            ValidationException vex = new ValidationException("ErrorMessages.CUSTOM_OBJECT_ALREADY_EXISTS");
            vex.addToExceptions(ccvaee);
            throw vex;
        } catch (TableAllocationFailedException tafe) {
            throw new JboException(tafe);
        }

        // Every path either assigns tableInfo from the manager or throws, so the returned value is
        // whatever the manager returned.
        return tableInfo;
    }

    /**
     * Unlike allocation, this method does not wrap the manager's checked exceptions; it declares
     * them for the caller to handle.
     */
    public static void deallocateTableForCustomEntity(String entityDefFullName) throws TableNotAllocatedException,
                                                                                       TableDeallocationFailedException {
        AllocationManager mgr = AllocationManager.getInstance();
        mgr.deallocateTableForCustomEntity(getApplicationId(), entityDefFullName);
    }

    private static String getApplicationId() {
        return BusinessEditorSettings.getInstance().getExtensibleTableManagerAppId();
    }
}
