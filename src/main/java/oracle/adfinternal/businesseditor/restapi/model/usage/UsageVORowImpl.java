package oracle.adfinternal.businesseditor.restapi.model.usage;

import oracle.jbo.server.ViewRowImpl;

/**
 * View row of the usages (read-only): a place that names a field, object, function, script class or web service,
 * with the REST path of the resource holding it and, for a place in a script, its position.
 */
public class UsageVORowImpl extends ViewRowImpl {

    public enum AttributesEnum {
        declarationId,
        businessObjectFullName,
        functionSeqNum,
        summary,
        description,
        path,
        attributeName,
        inScript,
        startLine,
        startColumn,
        endLine,
        endColumn
    }

    public UsageVORowImpl() {
    }
}
