package oracle.adfinternal.businesseditor.restapi.model.mds.field.util;

import java.util.Map;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.businesseditor.alloc.ColumnDeallocationFailedException;
import oracle.adf.businesseditor.alloc.ColumnNotAllocatedException;
import oracle.adf.businesseditor.alloc.ColumnUnavailableException;
import oracle.adf.businesseditor.alloc.MissingTableAllocationException;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;

/**
 * Utility class for providing functionality associated with field-level
 * allocation.
 */
public class FieldAllocationUtil {
  // Fallback mode - in case the requested indexed column cannot be allocated,
  // the class can fall back and attempt to allocate and return a non-indexed column instead.
  private static final String FALLBACK_TO_NON_INDEXED   = "AllocMgrFallback";
  
  private static final String NEW_TABLE_NAME            = "newTableName";
  
  private static final String NEW_CONTEXT_COLUMN_VALUE  = "newContextColumnValue";

  private FieldAllocationUtil() {}
  
  /**
   * Returns the next available column name for the provided Entity Definition name
   * and for the provided logical modifier type. Before invoking this method, the Entity
   * Definition must have been previously allocated via the standard allocation mechanism
   * provided in the Allocation Manager.
   * 
   * @param eoDefFullName The Entity Definition full name.
   * @param logicalTypeName The column logical type name.
   * @param indexed true signifies that an indexed column variant should be returned,
   * false signifies that a non-index qualified column name should be returned.
   * @param extraInfo A map of extra information to assume for column allocation.
   * Specify FieldAllocationUtil.FALLBACK_TO_NON_INDEXED if the caller would like to
   * fallback to a non-indexed column in case an indexed column is requested but is not
   * available.
   * 
   * @return The available column name.
   * 
   * @throws MissingTableAllocationException Thrown when there was no table allocated
   * via the Allocation Manager for the provided Entity Definition name.
   * 
   * @throws ColumnUnavailableException Thrown when no column name is currently
   * available for the provided Entity Definition and modifier type.
   */
  public static String nextAvailableColumnNameOfType(String eoDefFullName, String logicalTypeName, boolean indexed, Map extraInfo)
    throws MissingTableAllocationException, ColumnUnavailableException
  {
    boolean fallbackToNonIndexed = extraInfo != null? Boolean.TRUE.equals(extraInfo.get(FieldAllocationUtil.FALLBACK_TO_NON_INDEXED)) : false;
    AllocationManager alcMgr = AllocationManager.getInstance();
    String applicationId = getApplicationId();
    String entityDefFullName = eoDefFullName;
    if (extraInfo != null)
    {
      String fallbackTableName = (String) extraInfo.get(FieldAllocationUtil.NEW_TABLE_NAME);
      String fallbackContextColumnValue = (String) extraInfo.get(FieldAllocationUtil.NEW_CONTEXT_COLUMN_VALUE);
      if ((fallbackTableName != null) && (fallbackContextColumnValue != null))
      {
        entityDefFullName = entityDefFullName + ":" + fallbackTableName + ":" + fallbackContextColumnValue;
      }
    }
    String ret = null;
    try
    {
      ret = alcMgr.allocateColumn(applicationId, entityDefFullName, logicalTypeName, indexed);
    }
    catch (ColumnUnavailableException cue)
    {
      if (fallbackToNonIndexed && indexed)
      {
        ret = alcMgr.allocateColumn(applicationId, entityDefFullName, logicalTypeName, false);
      }
      else
      {
        throw cue;
      }
    }
    return ret;
  }
  
  /**
   * Deallocates the provided DB column name from the column pool.
   * @param entityDefFullName The Entity Definition full name.
   * @param columnName The name of the column to be de-allocated.
   * @throws ColumnNotAllocatedException
   * @throws ColumnDeallocationFailedException
   */
  public static void deallocateColumn(String entityDefFullName, String columnName)
    throws ColumnNotAllocatedException, ColumnDeallocationFailedException
  {
    AllocationManager mgr = AllocationManager.getInstance();
    mgr.deallocateColumn(getApplicationId(), entityDefFullName, columnName);
  }
  
  /*
   * Returns the allocation manager Application ID from the Business Editor settings.
   * 
   * @return The allocation manager Application ID.
   */
  private static String getApplicationId()
  {
    return BusinessEditorSettings.getInstance().getExtensibleTableManagerAppId();
  }
  
}
