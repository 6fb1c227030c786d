package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Class extends {@link BaseCreateFieldCommand} Class to create the attributes
 * with Datatype as URI in MDS without creating Migrate Changes.
 */
public class CreateURICommand extends BaseCreateFieldCommand {
  private Map changedAttributeMap = null;
  private static String URI_TYPE = "URI";

  /**
   * parameterized constructor.
   *
   * @param field field
   */
  public CreateURICommand(FieldEOImpl field) {
    super(field, PDefObjectBaseCommand.CreateMode.BOTH, field.getbusinessObjectFullName());
  }

  /**
   * parameterized constructor.
   *
   * @param field
   * @param changedAttributeMap
   */
  public CreateURICommand(FieldEOImpl field, Map changedAttributeMap) {
    super(field, PDefObjectBaseCommand.CreateMode.BOTH, field.getbusinessObjectFullName());
    this.changedAttributeMap = changedAttributeMap;
  }

  /**
   * calls the super execute method and checks if attributeDef is not null and
   * the extended data type of the field is URI then it calls setFieldType method of the
   * AttributeDefImp which creates attribute properties to mark the attribute
   * as Wrapper.
   */
  @Override
  public void execute() {
    super.execute();
    AttributeDefImpl eoAttr = lookupAttributeDef();
    if (eoAttr != null && field.getextendedDataType().equals(URI_TYPE)) {
      eoAttr.setFieldType(URI_TYPE);
    }
  }

}
