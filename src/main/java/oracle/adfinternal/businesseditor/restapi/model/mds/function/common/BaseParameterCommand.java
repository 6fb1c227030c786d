/*
 * Base command that edits one parameter of an existing function. It does this by replacing the
 * whole operation definition rather than mutating it in place. execute() finds the original
 * operation and clones it. It then lets the subclass change the clone's parameters, restores the
 * original method body and moves the text resources to the clone's canonical name. Finally it
 * swaps the clone in for the original, either in the global operation set or in the business
 * object's PDef view object.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.function.common;

import oracle.adf.businesseditor.model.util.GlobalOperationsHelper;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

    public abstract class BaseParameterCommand extends BaseCommand {

        protected final ParameterEOImpl param;

        public BaseParameterCommand(ParameterEOImpl param) {
            super(param);
            this.param = param;
        }

        @Override
        public void execute() {
            final String boFullName =
                param.getbusinessObjectFullName();
            final String origId = param.getfunctionId();
            final OperationDefinitionImpl origOper;
            // A non-empty business object name means a row function on that object. A null or
            // empty name means a global function. The function with origId must exist, because
            // clone() is called on the result directly.
            if (boFullName != null && boFullName.length() > 0) {
                origOper =
                        FunctionUtil.findRowFunction(boFullName, origId);
            } else {
                origOper =
                        FunctionUtil.findGlobalFunction(origId);
            }
            OperationDefinitionImpl op = origOper.clone();


            updateFunction(op);
            // Runs after updateFunction, so the body always matches the original whatever the
            // subclass changed.
            op.setMethodBody(origOper.getMethodBody());
            
            
            // The canonical name can differ from origId after the parameter change. Resources are
            // rekeyed to it so they follow the new definition.
            final String id = op.getCanonicalName();
            op.setInsertText(getReplacementResourceId(boFullName, origId, id,
                                     FunctionEOImpl.AttributesEnum.insertText));
            op.setHelpText(getReplacementResourceId(boFullName, origId, id,
                                    FunctionEOImpl.AttributesEnum.description));
            op.setExample(getReplacementResourceId(boFullName, origId, id,
                                    FunctionEOImpl.AttributesEnum.example));


            if (boFullName == null || boFullName.isEmpty()) {
                GlobalOperationsHelper.removeOperation(origId);
                GlobalOperationsHelper.addOperation(op);
            } else {
                ViewDefImpl vdef =
                    ViewDefImpl.findDefObject(boFullName);
                final PDefViewObject pdefvo =
                    PDefObjectBaseCommand.findOrCreatePDefViewObject(vdef);
                // The entry under the old id is removed before the clone is added to the PDef view
                // object.
                pdefvo.removeRowOperation(origId);
                pdefvo.addRowOperation(op);

                // Registers the PDef view object as changed by this command.
                addChangedObject(pdefvo);
            }
        }

        /**
         * Reads the override string stored under the old id and clears that resource. If the
         * string is non-empty, it stores the string under the new id and returns the resource id
         * that setResource gives back. The read must happen before the clear, or the value would
         * be lost. A null or empty string yields null, which leaves that attribute unset on the
         * clone.
         */
        protected String getReplacementResourceId(String boFullName,
                                                  String origId, String id,
                                                  FunctionEOImpl.AttributesEnum resourceType) {
            final String resId =
                FunctionUtil.getResourceIdFor(boFullName, origId, resourceType);
            final String resValue = OverrideBundleUtil.getResourceString(resId);
            FunctionUtil.setResource(boFullName, origId, resourceType, null);
            return resValue == null ||
                resValue.isEmpty() ? null : FunctionUtil.setResource(boFullName,
                                                                     id,
                                                                     resourceType,
                                                                     resValue);
        }

        /**
         * Subclasses apply their parameter change to the cloned definition here.
         */
        protected abstract void updateFunction(OperationDefinitionImpl op);
    }
