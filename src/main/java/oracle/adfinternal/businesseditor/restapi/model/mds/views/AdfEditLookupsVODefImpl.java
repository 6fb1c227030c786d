/*
 * A view definition class that passes an optional definition name to ViewDefImpl and adds no
 * behavior of its own.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.jbo.server.ViewDefImpl;

public class AdfEditLookupsVODefImpl extends ViewDefImpl {
    public AdfEditLookupsVODefImpl(String name) {
        super(name);
    }

    public AdfEditLookupsVODefImpl() {
    }
}
