/*
 * Writes one cascading-lookup assignment row per child lookup code of a value map into the lookup
 * manager's assignment row set. execute only creates rows. commit or rollback must follow, and
 * each one releases the lookup manager held for the session. Every row pairs the value map's
 * parent code with one child code under the relationship id of the owning field. Null set ids are
 * replaced by DEFAULT_SET_ID.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.field.ChildLookupCodeEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.ValueMapEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.util.Utils;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

/**
 * Create value mappings for cascading picklist.
 */
public class CreateValueMapCommand extends BaseCommand implements FieldConstants {

  private final ValueMapEOImpl valueMap;

  /**
   * constructor.
   * @param valueMap valueMap
   */
  public CreateValueMapCommand(ValueMapEOImpl valueMap) {
    super(valueMap);
    this.valueMap= valueMap;
  }

  /** 
   * Create value mappings using lookup details obtained from Entity object.
   * Overrided the BaseCommand#execute().
   */
  @Override
  public void execute() {
    // The lookup manager is resolved from the session of the value map's transaction; commit and
    // rollback resolve it the same way.
    LookupManagerImpl am= LookupManagerUtil.getLookupManager(valueMap.getDBTransaction().getSession());

    createCascadingLookupsAssignment(am);
  }

  /**
   * Creates a cascading lookup assignment row for each child lookup code of the value map.
   */
  private void createCascadingLookupsAssignment(LookupManagerImpl am) {
    RowSet assgt= am.getCascadingLookupAssignment();

    String parentLookupCode= (String) valueMap.getAttribute(ValueMapEOImpl.AttributesEnum.parentLookupCode.name());
    oracle.jbo.domain.Number parentLookupCodeSetId =
      (oracle.jbo.domain.Number) valueMap.getAttribute(ValueMapEOImpl.AttributesEnum.parentLookupSetId.name());


    RowSet childLookupCodes= (RowSet) valueMap.getAttribute(ValueMapEOImpl.AttributesEnum.ChildLookupCode.name());
    // Iterates from the child row set's current position; an empty child set creates no rows.
    while (childLookupCodes.hasNext()) {
      Row childLookupCode= childLookupCodes.next();
      String code= (String) childLookupCode.getAttribute(ChildLookupCodeEOImpl.AttributesEnum.name.name());
      oracle.jbo.domain.Number setId =
        (oracle.jbo.domain.Number) childLookupCode.getAttribute(ChildLookupCodeEOImpl.AttributesEnum.setId.name());


      Row row= assgt.createRow();
      // the relationship id comes from the field that owns the value map
      row.setAttribute("RelationshipId",
                       valueMap.getFieldForValueMap().getrelationshipId());

      row.setAttribute("ParentLookupCode", parentLookupCode);

      // A parent code without a set id is stored under DEFAULT_SET_ID; child codes below are
      // handled the same way.
      row.setAttribute("ParentLookupCodeSetId",
                       parentLookupCodeSetId == null ? DEFAULT_SET_ID : parentLookupCodeSetId);

      row.setAttribute("ChildLookupCode", code);
      row.setAttribute("ChildLookupCodeSetId",
                       setId == null ? DEFAULT_SET_ID : setId);
      // SandboxName is set only when the setting allows sandbox import and a sandbox is currently
      // active; otherwise it is left unset.
      String sandboxName = Utils.findCurrentSandboxName();
      if (BusinessEditorSettings.getInstance().isAllowCSMImportWithSandbox() &&
          sandboxName != null) {
        row.setAttribute("SandboxName", sandboxName);
      }      
    }
  }

  /**
   * Commits the changes in the LookupManagerImpl.
   */
  @Override
  public void commit() {
    LookupManagerUtil.commitAndReleaseLookupManager(valueMap.getDBTransaction().getSession());
  }

  /**
   * Method to roll back any changes.
   */
  @Override
  public void rollback() {
    LookupManagerUtil.rollbackAndReleaseLookupManager(valueMap.getDBTransaction().getSession());
  }
  


}
