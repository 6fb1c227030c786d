package oracle.adfinternal.businesseditor.restapi.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.jbo.server.ProgrammaticEntityImpl;

/**
 * A customization made of commands, run in the order they were added (rolled back in reverse order).
 */
public abstract class MacroCommand implements Command {
    private final List<Command> commands = new ArrayList<Command>();

    public void add(Command command) {
        commands.add(command);
    }

    public void execute() {
        for (Command command : commands) {
            command.execute();
        }
    }

    public void commit() {
        for (Command command : commands) {
            command.commit();
        }
    }

    public void rollback() {
        for (int i = commands.size() - 1; i >= 0; i--) {
            commands.get(i).rollback();
        }
    }

    public void lock() {
        for (Command command : commands) {
            command.lock();
        }
    }

    /** The context handed to customization listeners, or null when they are not told. */
    public OperationContext getOperationContext() {
        return null;
    }

    /** Attribute values to write back into the posted row. */
    public Map<String, Object> getPostDataProviderMap(ArrayList retAttrNames) {
        return new HashMap<String, Object>();
    }

    public void notifyBeforeExecute(ProgrammaticEntityImpl eoImpl) {
    }

    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl) {
    }
}
