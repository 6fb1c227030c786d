package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.server.AttributeDefImpl;

/**
 * This class extends BaseCreateFieldCommand to create attributes with Datatype as PHONE in MDS without creating Migrate Changes.
 */
public class CreatePhoneCommand extends BaseCreateFieldCommand {

  private Map changedAttributeMap = null;
  private static String PHONE_TYPE = "Phone";

  /**
   *
   * @param field field
   */
  public CreatePhoneCommand(FieldEOImpl field) {
    super(field, PDefObjectBaseCommand.CreateMode.BOTH, field.getbusinessObjectFullName());
  }

  /**
   *
   * @param field
   * @param changedAttributeMap
   */
  public CreatePhoneCommand(FieldEOImpl field, Map changedAttributeMap) {
    super(field, PDefObjectBaseCommand.CreateMode.BOTH, field.getbusinessObjectFullName());
    this.changedAttributeMap = changedAttributeMap;
  }

  /**
   * If datatype is PHONE then calling setFieldType if the attribute def is not null
   * which creates attribute properties to mark this attribute as Wrapper Attribute
  */
  @Override
  public void execute() {
    super.execute();
    // Mark the EO attribute with the phone field type.
    AttributeDefImpl eoAttr = lookupAttributeDef();
    if (eoAttr != null && field.getextendedDataType().equals(PHONE_TYPE)) {
      eoAttr.setFieldType(PHONE_TYPE);
    }
  }

}
