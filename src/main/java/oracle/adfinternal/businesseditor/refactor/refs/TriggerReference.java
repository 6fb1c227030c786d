package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;

/**
 * A trigger whose script names the declaration: a trigger of a business object (no field) or of one of its
 * fields.
 */
public class TriggerReference extends AttributeReference implements ScriptReference {
    private final String triggerName;

    public TriggerReference(Declaration declaration, Importance importance, ScriptLocation location,
                            String objectName, String attrName, String triggerName) {
        super(declaration, importance, location, objectName, attrName);
        this.triggerName = triggerName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    @Override
    public String getSummary() {
        return getAttrName() == null ? message("summary", triggerName, shortName(getObjectName())) :
               message("fieldSummary", triggerName, getAttrName(), shortName(getObjectName()));
    }
}
