/*
 * Applies a PUT change to a data-filter bind variable by rewriting the expression bound to that
 * variable in two view accessors of the field's business object. The constructor stores the
 * variable and its changed-attribute map, then queues a single inner UpdateBindVariable step in
 * the macro command. That step rejects a change of variable type or a missing expression. It then
 * locates the persistent definition object for the business object's view definition, rebinds the
 * variable in both the LOV accessor and the FK LOV accessor, and registers that one modified
 * definition as changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.DataFilterBindVariableEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BaseDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Command to do a PUT request on a {@code DataFilterBindVariableEOImpl} object
 */
public class PUTDataFilterBindVar extends BaseMacroCommand {
    private final DataFilterBindVariableEOImpl variable;
    private final Map<String, Object> changedAttributeMap;

    /**
     * Source name passed with the type-change error message.
     */
    private final String CLASS_NAME = PUTDataFilterBindVar.class.getName();

    /**
     * @param variable               {@code DataFilterBindVariableEOImpl} object
     *                               contains the field change information
     * @param changedAttributeMap    <code>Map</code> of property names to new
     *                               values
     */
    public PUTDataFilterBindVar(DataFilterBindVariableEOImpl variable, Map<String, Object> changedAttributeMap) {
        this.variable = variable;
        this.changedAttributeMap = changedAttributeMap;
        add(new UpdateBindVariable());
    }

    /**
     * Command that updates the bind variable expression in the field's view accessors.
     */
    class UpdateBindVariable extends BaseCommand {
        public UpdateBindVariable() {
            super(variable);
        }

        @Override
        public void execute() {
            // Check if attribute 'type' is changed
            if (changedAttributeMap.containsKey(DataFilterBindVariableEOImpl.AttributesEnum.variableType.name())) {
                MessageUtil.raiseClientError(CLASS_NAME, "ERR_BIND_VARIABLE_UPDATE_TYPE",
                                             new String[] { variable.getvariableName() });
            }

            // An expression is required
            if (variable.getexpression() == null || variable.getexpression().isEmpty()) {
                MessageUtil.raiseClientError(BaseDynamicChoiceListCommand.class.getName(), "ERR_BIND_VARIABLE_NO_EXPR",
                                             new String[] { variable.getvariableName() });
            }

            FieldEOImpl field = variable.getFieldEO();
            String dclViewDefFullName = variable.getFieldEO().getbusinessObjectFullName();
            ViewDefImpl dclViewDef = (ViewDefImpl)ViewDefImpl.findDefObjectWithCustomizer(dclViewDefFullName);
            // Changes are written onto the persistent definition object, which is found or created
            // for the view definition, rather than onto the view definition itself.
            PDefViewObject dclPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(dclViewDef);

            // update the predefined LOV accessor's expression
            String vaName = DynamicChoiceListUtil.getLOVVANameForObjectAttribute(field.getapiName());
            // Both accessors bind the same variable name, so the same remove-then-add runs on each
            // of them against one definition object, which is registered once afterwards.
            updateVariableExpressionInViewAccessor(dclPDefVO, vaName);

            // update the predefined FkLOVVA accessor's expression
            String fkvaName = DynamicChoiceListUtil.getFkLOVVANameForObjectAttribute(field.getapiName());
            updateVariableExpressionInViewAccessor(dclPDefVO, fkvaName);

            // add the modified object to collection
            addChangedObject(dclPDefVO);
        }

        private void updateVariableExpressionInViewAccessor(PDefViewObject dclPDefVO, String vaName) {
            ViewAccessorDef vaDef = dclPDefVO.findViewAccessorDef(vaName);

            BoundParameters boundedParams = vaDef.getBoundParameters();

            // Removing the current binding first lets the new expression take its place under the
            // same variable name.
            boundedParams.removeBoundParameter(variable.getvariableName());

            ExpressionDef exprDef = ExpressionDef.createBoundParameterExpression(variable.getexpression());
            // The expression text comes from the bind-variable object built from the request, so
            // it is set to be evaluated under the untrusted mode.
            exprDef.setTrustMode(ExprEval.TrustMode.untrusted);

            vaDef.addBoundParameterUsingExprValueSupplier(variable.getvariableName(), exprDef,
                                                          dclPDefVO.getStaticDef().getFullName());
        }
    }
}
