/*
 * Builds the OperationContext for adding, editing or deleting a script class, keyed by the name
 * read from the entity. Add builds its context directly, while edit and delete share the private
 * create helper.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;

public final class ScriptClassOperationContextFactory
{
    
    /**
     * Unlike edit and remove, the add context comes from createGlobalFunctionContext, though its
     * operation is still AddGroovyClass.
     */
    public static OperationContext createForAdd(ScriptClassEOImpl scriptClass) 
    {
        String name = scriptClass.getname();
        return OperationContextFactory.createGlobalFunctionContext(OperationContext.Operation.AddGroovyClass, name);
    }

    public static OperationContext createForEdit(ScriptClassEOImpl scriptClass) 
    {
        return create(OperationContext.Operation.EditGroovyClass, scriptClass);
    }

    public static OperationContext createForRemove(ScriptClassEOImpl scriptClass) 
    {
        return create(OperationContext.Operation.DeleteGroovyClass, scriptClass);
    }


    /**
     * Shared by edit and remove; the name is read at call time, so it is whatever name the entity
     * holds then.
     */
    private static final OperationContext create(OperationContext.Operation oper, ScriptClassEOImpl scriptClass) 
    {
        String name = scriptClass.getname();
        return OperationContextFactory.createGroovyClassContext(oper, name);
    }
}
