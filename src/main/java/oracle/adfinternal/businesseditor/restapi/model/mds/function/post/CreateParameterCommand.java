/*
 * Adds one posted parameter to a function's operation definition. execute skips rows already
 * flagged as created and otherwise runs the base command. updateFunction appends a parameter built
 * from the row's name and type.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.post;

import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.common.BaseParameterCommand;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationParamImpl;

public class CreateParameterCommand extends BaseParameterCommand {


    public CreateParameterCommand(ParameterEOImpl param) {
        super(param);
    }

    @Override
    public void execute() {
        //skip parameters that were already added to the function
        if (param.getcreatedFlag()) {
            // UpdateBusinessObjectFunctionCommand.updateParameters sets this flag on each row it
            // copies into the updated function, so adding the row again here would repeat it.
            return;
        }
        super.execute();
    }


    @Override
    protected void updateFunction(OperationDefinitionImpl op) {
        OperationParamImpl parameter = new OperationParamImpl(param.getname(), param.gettype());
        op.addParameter(parameter);
    }

}
