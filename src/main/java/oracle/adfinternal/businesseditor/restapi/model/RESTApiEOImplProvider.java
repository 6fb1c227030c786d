package oracle.adfinternal.businesseditor.restapi.model;

import java.util.ArrayList;
import java.util.Map;

import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.TransactionEvent;

/**
 * Serves the entity rows of one REST resource: their data, and the customizations their writes make.
 */
public interface RESTApiEOImplProvider {

    /** Posts a write: operation 1 = POST, 2 = PUT, 3 = DELETE. Returns values to write back into the row. */
    Map<String, Object> postDataProvider(int operationType, ArrayList retAttrNames,
                                         Map<String, Object> changedAttributeMap);

    void lockDataProvider();

    void commitDataProvider(ProgrammaticEntityImpl.CommitActionType commitActionType);

    void afterCommit(TransactionEvent e);

    void rollbackDataProvider();

    /** Values of the row's attributes, by its AttributesEnum constants, or null. */
    Map<Enum, Object> getDataProviderForResource();

    MacroCommand getPOSTCommand();

    MacroCommand getPOSTCommand(Map<String, Object> changedAttributeMap);

    MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap);

    MacroCommand getDELETECommand();
}
