/* Stand-in for ADF Business Components (oracle.jbo.server): an entity whose data is posted, locked, committed
 * and rolled back by programmatic data-provider hooks instead of SQL. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.AttributeDef;

public abstract class ProgrammaticEntityImpl extends EntityImpl implements oracle.jbo.AttributeList {

    public enum CommitActionType {
        COMMIT
    }

    /** Posts the row: operation 1 = insert, 2 = update, 3 = delete. Returns attribute values to write back, or null. */
    protected abstract Map<String, Object> postDataProvider(int operation, ArrayList retAttrNames,
                                                            Map<String, Object> changedAttributeMap);

    protected void lockDataProvider() {
    }

    protected void commitDataProvider(CommitActionType commitActionType) {
    }

    protected void rollbackDataProvider() {
    }

    @Override
    public void lock() {
        lockDataProvider();
    }

    @Override
    protected void doDML(int operation, TransactionEvent e) {
        ArrayList<String> retAttrNames = new ArrayList<String>();
        Map<String, Object> changed = new HashMap<String, Object>();
        for (AttributeDef attr : getEntityDef().getAttributeDefs()) {
            retAttrNames.add(attr.getName());
            if (isAttributeChanged(attr.getIndex())) {
                changed.put(attr.getName(), getAttributeInternal(attr.getIndex()));
            }
        }
        Map<String, Object> result = postDataProvider(operation, retAttrNames, changed);
        if (result != null) {
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                AttributeDefImpl attr = getEntityDef().lookupAttributeDef(entry.getKey());
                if (attr != null) {
                    populateAttribute(attr.getIndex(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void beforeCommit(TransactionEvent e) {
        commitDataProvider(CommitActionType.COMMIT);
    }

    @Override
    public void beforeRollback(TransactionEvent e) {
        rollbackDataProvider();
    }

    /** The names of the row's attributes. */
    public String[] getAttributeNames() {
        AttributeDef[] attrs = getEntityDef().getAttributeDefs();
        String[] names = new String[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            names[i] = attrs[i].getName();
        }
        return names;
    }
}
