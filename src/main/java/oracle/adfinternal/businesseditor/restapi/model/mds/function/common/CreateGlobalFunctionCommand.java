/*
 * Creates or updates a global function. The Groovy is validated before anything else. The command
 * then builds an operation definition and puts it in the default global category. It replaces any
 * custom global operation stored under the function's current id. Afterwards the function's id and
 * etag are set from the new definition.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.common;

import oracle.adf.businesseditor.model.util.GlobalOperationsHelper;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

    public class CreateGlobalFunctionCommand extends BaseCommand {

        private final FunctionEOImpl function;

        private OperationDefinitionImpl op;
        private final static String CATEGORY =
            "oracle.adf.businesseditor.model.BusinessEditor.defaultglobalcategory";
        /**
         * Set only by the two-argument constructor. It decides whether the existing definition is
         * looked up and passed to createFunction.
         */
        private boolean isUpdateOperation = false;
        
        public CreateGlobalFunctionCommand(FunctionEOImpl function) {
            super(function);
            this.function = function;
        }

        public CreateGlobalFunctionCommand(FunctionEOImpl function, boolean update) {
            super(function);
            this.function = function;
            isUpdateOperation = update;
        }

        @Override
        public void execute() {
            GroovyValidationUtil.validate(function);
            // On update, the current global definition under this id becomes the base for
            // createFunction. On create, null is passed.
            OperationDefinitionImpl origOper = isUpdateOperation?FunctionUtil.findGlobalFunction(function.getid()): null;
            op = FunctionUtil.createFunction(function, origOper);
            op.setCategory(CATEGORY);

            final String oldId = function.getid();
            final OperationDefinitionsImpl opDefs =
                GlobalOperationsHelper.getCustomGlobalOperations();
            // Removal happens only when the custom global operations already hold an entry under
            // the old id, for example on update.
            if (opDefs.getOperations().get(oldId) != null)
                GlobalOperationsHelper.removeOperation(oldId);
            GlobalOperationsHelper.addOperation(op);

            // After registration, the function takes the operation's name as its id. Its etag
            // comes from the code source cache key, so later reads see the new definition.
            function.setId(op.getName());
            function.setetag(FunctionUtil.getCacheKeyStringFromObject(op.getCodeSource().getCacheKey()));
        }

    }
