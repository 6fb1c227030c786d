/*
 * Adds a new row function to a business object's customizable view definition when a function is
 * POSTed. execute validates the function's Groovy, builds an operation definition from it, tags it
 * with the default row function category and a visibility, and registers it on the view
 * definition. It then writes the operation's name back as the function id. notifyAfterExecute
 * reads the stored operation to set the etag, so it must run after execute.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.post;

import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.common.BaseFunctionCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;
import oracle.jbo.ExprDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class CreateBusinessObjectFunctionCommand extends BaseFunctionCommand {
    private static final String CATEGORY = "oracle.adf.businesseditor.model.BusinessEditor.defaultrowfunctioncategory";


    /**
     * Stays null until execute runs, which is why notifyAfterExecute has to come after execute.
     */
    OperationDefinitionImpl op;

    CreateBusinessObjectFunctionCommand(FunctionEOImpl function) {
        super(function);
    }

    @Override
    public void execute() {
        super.execute();
        GroovyValidationUtil.validate(function);
        
        op = FunctionUtil.createFunction(function);
        op.setCategory(CATEGORY);

        ExprDef.Visibility visibility;
        try {
            // Enum.valueOf throws on a null or unknown name, so any such visibility string falls
            // back to Public.
            visibility = ExprDef.Visibility.valueOf(function.getvisibility());
        } catch (Exception ex) {
            visibility = ExprDef.Visibility.Public;
        }
        op.setVisibility(visibility);
        CustomizableViewDef custDef = getCustomizableViewDef();
        custDef.addRowOperation(op);
        custDef.setDirty(true);
        // The function's id becomes whatever name the created operation reports.
        function.setId(op.getName());
    }

    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl) {
        function.setetag(FunctionUtil.getCacheKeyStringFromObject(op.getCodeSource().getCacheKey()));
    }
}
