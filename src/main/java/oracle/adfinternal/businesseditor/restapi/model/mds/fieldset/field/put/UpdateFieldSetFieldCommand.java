/*
 * Applies one field's visibility flag to its field set's PDef view object, found again through the
 * full name built from the field set name and business object. A hidden field is stored as a
 * personalized attribute carrying PAYLOADHINT=Hide, and a visible field is the absence of that
 * personalization.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.put;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.FieldSetUtil;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefViewObject;

public class UpdateFieldSetFieldCommand extends PDefObjectBaseCommand {

  private final FieldSetFieldsEOImpl field;

  public UpdateFieldSetFieldCommand(FieldSetFieldsEOImpl field) {
    super(field, PDefObjectBaseCommand.CreateMode.NONE, field.getapiName());
    this.field = field;
  }

  @Override
  public void execute() {
    String fieldName = field.getapiName();
    String fieldSetName = field.getfieldSet();
    String boFullName = field.getFieldSetsEO().getbusinessObjectFullName();
    boolean visible = field.getvisible();
    String fieldSetVOFullName = FieldSetUtil.getFieldSetPDefFullName(fieldSetName, boFullName);
    PDefViewObject fieldSetVO = PDefViewObject.findUserDefObject(fieldSetVOFullName);
    // Visible: drop the personalized attribute if there is one, so a field that is already visible
    // is left untouched.
    if (visible) {
      PDefAttribute fieldAttr = fieldSetVO.lookupPersonalizedAttribute(fieldName);
      if (fieldAttr != null) {
        fieldSetVO.removePersonalizedAttribute(fieldName);
      }
    } else {
      PDefAttribute fieldAttr = fieldSetVO.lookupPersonalizedAttribute(fieldName);
      // Hidden: add the Hide personalization only when none exists; an existing personalized
      // attribute is kept as it is, even if it lacks the hint.
      if (fieldAttr == null) {
        fieldAttr = fieldSetVO.personalizeAttribute(fieldName);
        fieldAttr.setProperty("PAYLOADHINT", "Hide");
      }
    }
    // Register, resolve and persist the view object's XML, whether or not either branch changed
    // anything.
    fieldSetVO.registerSessionDefObject();
    fieldSetVO.resolveDefObject();
    fieldSetVO.writeXMLContents();
  }
}
