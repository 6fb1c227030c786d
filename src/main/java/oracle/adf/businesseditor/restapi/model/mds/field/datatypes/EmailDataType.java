/*
 * Describes the email field type, stored as Text with its own view definition, whose POST and PUT
 * command lists are the superclass lists with the email command appended. Each list is built on
 * first call and cached in its own static field shared by all instances.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import java.util.ArrayList;
import java.util.List;

import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreateEmailCommand;

public class EmailDataType extends BaseDataType
{
    public EmailDataType()
    {
        // Defaults: name Email, storage logical type Text, and the full name of the email fields
        // view definition.
        this("Email", "Text", "oracle.adf.businesseditor.restapi.model.field.EmailFieldsVO");
    }

    public EmailDataType(final String name, final String storageLogicalType,
                         final String viewDefFullName)
    {
        super(name, storageLogicalType, viewDefFullName);
    }

    /**
     * Declares which commands must be executed in order for creating a Field of this type,
     * including the additional email command.
     * @return commandsForPOST
     */
    @Override
    public List<Class> getPOSTCommands()
    {
        if (commandsForPOST == null)
        {
            commandsForPOST = new ArrayList<Class>(super.getPOSTCommands().size() + 1);
            commandsForPOST.addAll(super.getPOSTCommands());
            commandsForPOST.add(CreateEmailCommand.class);
        }
        return commandsForPOST;
    }

    @Override
    public List<Class> getPUTCommands()
    {
        if (commandsForPUT == null)
        {
            commandsForPUT = new ArrayList<Class>(super.getPUTCommands().size() + 1);
            commandsForPUT.addAll(super.getPUTCommands());
            // The same create-email command is appended for updates as for creates, last in each
            // list.
            commandsForPUT.add(CreateEmailCommand.class);
        }
        return commandsForPUT;
    }
    
    //Lazily initialized on first use
    private static ArrayList<Class> commandsForPOST = null;
    private static ArrayList<Class> commandsForPUT = null;
}
