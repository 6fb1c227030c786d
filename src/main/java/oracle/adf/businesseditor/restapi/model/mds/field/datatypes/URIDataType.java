package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.List;

import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreateURICommand;

/**
 * Logical data type for URI.
 *<br/>
 */
public class URIDataType extends BaseDataType {

  /**
   * Default constructor that defines the logical name and View Objects
   * for the URI data type.
   */
  public URIDataType() {
    this("URI", "Text", "oracle.adf.businesseditor.restapi.model.field.URIFieldsVO");
  }

  public URIDataType(String sLogicalType,
                     String sStorageLogicalType,
                     String sViewDefFullName) {
    super(sLogicalType, sStorageLogicalType, sViewDefFullName);
  }

  /**
   * Returns the list of commands needed in addition to the standard commands
   * to create an URI field
   */
  @Override
  public List<Class> getPOSTCommands() {
    if (commandsForPOST == null) {
      commandsForPOST =
          new ArrayList<Class>(super.getPOSTCommands().size() + 1);
      commandsForPOST.addAll(super.getPOSTCommands());
      commandsForPOST.add(CreateURICommand.class);
    }
    return commandsForPOST;
  }

  /**
   * Returns the list of commands needed in addition to the standard commands to
   * edit an URI field
   */
  @Override
  public List<Class> getPUTCommands() {
    if (commandsForPUT == null) {
      commandsForPUT =
          new ArrayList<Class>(super.getPUTCommands().size() + 1);
      commandsForPUT.addAll(super.getPUTCommands());
      commandsForPUT.add(CreateURICommand.class);
    }
    return commandsForPUT;
  }

  private static ArrayList<Class> commandsForPOST = null;
  private static ArrayList<Class> commandsForPUT = null;
}
