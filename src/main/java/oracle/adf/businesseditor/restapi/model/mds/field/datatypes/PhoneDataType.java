/*
 * Defines the Phone field type, stored as logical type "Text" with the PhoneFieldsVO view
 * definition. It keeps the inherited create and update command lists and appends
 * CreatePhoneCommand to each. Both lists are built once, on first request, and then shared
 * statically.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.List;

import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePhoneCommand;

public class PhoneDataType extends BaseDataType {
    public PhoneDataType() {
        // Delegates to the three-argument constructor with the fixed name, storage type and view
        // definition.
        this("Phone", "Text",
             "oracle.adf.businesseditor.restapi.model.field.PhoneFieldsVO");
    }

    public PhoneDataType(String name, String storageLogicalType, String viewDefFullName) {
        super(name, storageLogicalType, viewDefFullName);
    }

    @Override
    public List<Class> getPOSTCommands() {
        if (commandsForPOST == null) {
            // Sized for the inherited commands plus one. CreatePhoneCommand is appended after
            // them.
            commandsForPOST = new ArrayList<Class>(super.getPOSTCommands().size() + 1);
            commandsForPOST.addAll(super.getPOSTCommands());
            commandsForPOST.add(CreatePhoneCommand.class);
        }
        return commandsForPOST;
    }

    @Override
    public List<Class> getPUTCommands() {
        if (commandsForPUT == null) {
            // The update list also ends with CreatePhoneCommand.
            commandsForPUT = new ArrayList<Class>(super.getPUTCommands().size() + 1);
            commandsForPUT.addAll(super.getPUTCommands());
            commandsForPUT.add(CreatePhoneCommand.class);
        }
        return commandsForPUT;
    }

    /**
     * Null until the first call builds them. After that, the same mutable lists are returned to
     * every caller.
     */
    private static ArrayList<Class> commandsForPOST = null;
    private static ArrayList<Class> commandsForPUT = null;
}
