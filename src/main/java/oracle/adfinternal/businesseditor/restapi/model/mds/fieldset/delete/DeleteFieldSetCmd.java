/*
 * Deletes a field set by finding its PDef view object from the entity's name and business object
 * full name, then calling removeAndDelete. A false result is turned into a client error that names
 * the field set.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.delete;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.FieldSetUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.server.PDefViewObject;

/**
 * This command deletes a field set/PDef view object from personalization store
 *
 */
class DeleteFieldSetCmd extends BaseCommand {

  /**
   * Passed to MessageUtil as the error's source class.
   */
  private static final String CLASS = DeleteFieldSetCmd.class.getName();

  private final FieldSetsEOImpl fieldSet;

  DeleteFieldSetCmd(FieldSetsEOImpl fieldSet) {
    super(fieldSet);
    this.fieldSet = fieldSet;
  }

  @Override
  public void execute() {
    String name = fieldSet.getname();
    String boFullName = fieldSet.getbusinessObjectFullName();

    PDefViewObject fieldSetPdef = FieldSetUtil.getFieldSetPDefViewObject(name, boFullName);
    // A false return means the PDef was not removed and deleted; that case is reported below
    // rather than ignored.
    boolean deleted = fieldSetPdef.removeAndDelete();

    if ( !deleted ) {
      MessageUtil.raiseClientError(CLASS, "ERR_FIELDSET_NOT_DELETED",
                                   new String[]{name});
    }
  }

}
