/*
 * Base for commands that act on a business object function. The function's business object full
 * name is the customization target.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.common;

import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;

    public class BaseFunctionCommand extends PDefObjectBaseCommand {

        public final FunctionEOImpl function;


        protected BaseFunctionCommand(FunctionEOImpl function) {
            // The VO create mode and the business object full name tell the parent command which
            // view definition to customize.
            super(function, CreateMode.VO, function.getbusinessObjectFullName());
            this.function = function;
        }

        /**
         * Delegates to FunctionUtil with this command's function and returns whatever that call
         * returns.
         */
        public String setResource(FunctionEOImpl.AttributesEnum resourceType,
                                  String resourceValue) {
            return FunctionUtil.setResource(function, resourceType,
                                            resourceValue);
        }

    }
