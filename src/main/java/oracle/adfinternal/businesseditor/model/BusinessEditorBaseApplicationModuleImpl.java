package oracle.adfinternal.businesseditor.model;

import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Base of the application modules of the business editor (such as the lookup manager).
 */
public class BusinessEditorBaseApplicationModuleImpl extends ApplicationModuleImpl {
}
