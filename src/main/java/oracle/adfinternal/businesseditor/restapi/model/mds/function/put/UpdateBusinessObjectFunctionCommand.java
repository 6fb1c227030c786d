/*
 * Applies a PUT to a business object row function by replacing its operation definition. The
 * constructor records the function's current id, which is later used to find the existing
 * operation. updateFunction clones that operation, applies only the changed attributes, swaps the
 * clone in for the old one and writes the new name back as the id. A name change or any parameter
 * row sets needReplaceResId, which clears the old id's resources and rewrites example, description
 * and insert text. notifyAfterExecute reads the clone, so it must follow execute.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.common.BaseFunctionCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;
import oracle.jbo.ExprDef;
import oracle.jbo.ExprEval;
import oracle.jbo.RowIterator;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;
import oracle.jbo.server.OperationParamImpl;
import oracle.jbo.server.ProgrammaticEntityImpl;

public class UpdateBusinessObjectFunctionCommand extends BaseFunctionCommand {
    /**
     * Keys are FunctionEOImpl attribute enum names. For every attribute checked with containsKey,
     * a key present with a null value still counts as changed.
     */
    private final Map changedAttributeMap;
    private OperationDefinitionImpl funct;
    /**
     * Captured at construction so it still names the old operation and its resources after setId
     * gives the function a new id.
     */
    private String origId = null;
    /**
     * Set by a name change or by any parameter row. Once true, example, help text and insert text
     * are all rewritten, even if their keys are absent from the map.
     */
    private boolean needReplaceResId = false;

    UpdateBusinessObjectFunctionCommand(FunctionEOImpl function, Map changedAttributeMap) {
        super(function);
        this.changedAttributeMap = changedAttributeMap;
        origId = function.getid();
    }

    @Override
    public void execute() {
        super.execute();
        GroovyValidationUtil.validate(function);
        updateFunction();
    }

    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl) {
        // funct is assigned only in updateFunction, so calling this before execute dereferences
        // null.
        function.setetag(FunctionUtil.getCacheKeyStringFromObject(funct.getCodeSource().getCacheKey()));
    }

    private void updateFunction() {
        OperationDefinitionImpl old = findFunction();
        // Edits go to the clone, so the old definition stays intact until the swap and can still
        // supply its body.
        funct = old.clone();
        updateMethodName(funct);
        updateMethodBody(funct, old);
        updateReturnType(funct);
        updatePrivilege(funct);
        updateParameters(funct);
        CustomizableViewDef viewDef = getCustomizableViewDef();
        // Removing by the old name before adding ensures the clone takes the place of the old
        // operation, whether or not its name changed.
        viewDef.removeRowOperation(old.getName());
        viewDef.addRowOperation(funct);
        viewDef.setDirty(true);
        updateVisibility(funct);
        function.setId(funct.getName());

        //if the method name or parameters changed, their resource ids are assumed to have changed too,
        //so the old resources are only removed when needReplaceResId = true
        if (needReplaceResId) {
            //all resource text ids are derived from the method, so first remove all resources of the old method
            removeOldResources();
        }
        //set new ones
        updateExample(funct);
        updateHelpText(funct);
        updateInsertText(funct);
    }

    private OperationDefinitionImpl findFunction() {
        CustomizableViewDef viewDef = getCustomizableViewDef();
        OperationDefinitionsImpl ops = viewDef.getScriptRowOperationDefinitions();
        // Uses the id captured at construction, not the function's current id, which may already
        // reflect a rename.
        return ops.lookupOperationDefinition(origId);
    }

    private void updateMethodName(OperationDefinitionImpl funct) {
        if (nameChanged(funct)) {
            funct.setMethodName((String)changedAttributeMap.get(FunctionEOImpl.AttributesEnum.name.name()));
            needReplaceResId = true;
        }
    }

    private boolean nameChanged(OperationDefinitionImpl funct) {
        // A missing or null name means unchanged. For example, renaming calc to calc2 returns
        // true, while sending calc again returns false.
        String newName = (String)changedAttributeMap.get(FunctionEOImpl.AttributesEnum.name.name());
        if (newName != null) {
            String origName = funct.getName();
            return !newName.equals(origName);
        }
        return false;
    }

    private void updateMethodBody(OperationDefinitionImpl funct, OperationDefinitionImpl old) {
        // containsKey is used rather than a null check, so an explicit null body is applied as
        // null instead of keeping the old one.
        if (changedAttributeMap.containsKey(FunctionEOImpl.AttributesEnum.body.name())) {
            funct.setMethodBody((String)changedAttributeMap.get(FunctionEOImpl.AttributesEnum.body.name()));
        } else {
            //keep the old body
            funct.setMethodBody(old.getMethodBody());
        }
    }

    private void updateReturnType(OperationDefinitionImpl funct) {
        if (changedAttributeMap.containsKey(FunctionEOImpl.AttributesEnum.returnType.name())) {
            funct.setReturnType((String)changedAttributeMap.get(FunctionEOImpl.AttributesEnum.returnType.name()));
        }
    }

    private void updatePrivilege(OperationDefinitionImpl funct) {
        if (changedAttributeMap.containsKey(FunctionEOImpl.AttributesEnum.allowAllUsersToRunFlag.name())) {
            // Only Boolean.TRUE maps to elevated; false, null or any non-Boolean value maps to
            // local.
            funct.setAccess(
                    Boolean.TRUE.equals(changedAttributeMap.get(FunctionEOImpl.AttributesEnum.allowAllUsersToRunFlag.name())) ? ExprEval.Privilege.elevated : ExprEval.Privilege.local);
        }
    }

    private void removeOldResources() {
        String boFullName = function.getbusinessObjectFullName();
        // Passing null for each of the three texts clears the resources stored under the old id
        // before new ones are written under the new method.
        FunctionUtil.setResource(boFullName, origId, FunctionEOImpl.AttributesEnum.example, null);
        FunctionUtil.setResource(boFullName, origId, FunctionEOImpl.AttributesEnum.description, null);
        FunctionUtil.setResource(boFullName, origId, FunctionEOImpl.AttributesEnum.insertText, null);
    }

    private void updateHelpText(OperationDefinitionImpl funct) {
        // The text comes from the function row, not from the map. A null or empty description
        // clears the help text instead of storing an empty resource.
        if (needReplaceResId || changedAttributeMap.containsKey(FunctionEOImpl.AttributesEnum.description.name())) {
            String text = function.getdescription();
            if (text != null && !text.isEmpty()) {
                funct.setHelpText(setResource(FunctionEOImpl.AttributesEnum.description, text));
            } else {
                //remove it
                funct.setHelpText(null);
            }
        }
    }

    private void updateExample(OperationDefinitionImpl funct) {
        // After a rename, an empty example is cleared rather than carried over, because the old
        // resource was already removed.
        if (needReplaceResId || changedAttributeMap.containsKey(FunctionEOImpl.AttributesEnum.example.name())) {
            String text = function.getexample();
            if (text != null && !text.isEmpty()) {
                funct.setExample(setResource(FunctionEOImpl.AttributesEnum.example, function.getexample()));
            } else {
                //remove it
                funct.setExample(null);
            }
        }
    }

    private void updateInsertText(OperationDefinitionImpl funct) {
        // Follows the same rule as example and help text, so a rename with no insert text leaves
        // it unset.
        if (needReplaceResId || changedAttributeMap.containsKey(FunctionEOImpl.AttributesEnum.insertText.name())) {
            String text = function.getinsertText();
            if (text != null && !text.isEmpty()) {
                funct.setInsertText(setResource(FunctionEOImpl.AttributesEnum.insertText, function.getinsertText()));
            } else {
                //remove it
                funct.setInsertText(null);
            }
        }
    }

    private void updateVisibility(OperationDefinitionImpl funct) {
        if (changedAttributeMap.containsKey(FunctionEOImpl.AttributesEnum.visibility.name())) {
            ExprDef.Visibility visibility;
            try {
                // Uses the same fallback as creation: a null or unknown name becomes Public.
                visibility = ExprDef.Visibility.valueOf(function.getvisibility());
            } catch (Exception ex) {
                visibility = ExprDef.Visibility.Public;
            }
            funct.setVisibility(visibility);
        }
    }

    private void updateParameters(OperationDefinitionImpl funct) {
        // Each parameter row is appended to the clone and flagged as created, so
        // CreateParameterCommand skips it. A single row is enough to force the resources to be
        // rewritten.
        RowIterator iter = function.getparameterList();
        while (iter.hasNext()) {
            ParameterEOImpl row = (ParameterEOImpl)iter.next();
            OperationParamImpl param = new OperationParamImpl();
            param.setName(row.getname());
            param.setType(row.gettype());
            funct.addParameter(param);
            row.setcreatedFlag(true);
            needReplaceResId = true;
        }
    }

}
