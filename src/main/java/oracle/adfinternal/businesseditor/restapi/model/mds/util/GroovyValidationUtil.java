/*
 * Compiles the Groovy script text held by REST API entities (functions, script classes,
 * validators, triggers and a field's expressions) when the current HTTP request asks for it, and
 * reports any compiler messages as a ValidationException whose text is a JSON document. The entity
 * overload of validate first checks doValidation. It then picks the script text, expression type,
 * field name and business object name for the entity's kind, and compiles through the String
 * overload into a message list. A list goes to the list form of handleMessages, and a field's
 * per-expression map goes to the map form. Both build a JSON object that identifies the entity,
 * and the matching reportMessages adds the message arrays, serializes the object and throws. Each
 * call builds its own object mapper, and no state is kept between calls.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.businesseditor.groovy.GroovyDef;
import oracle.adf.businesseditor.groovy.GroovyValidatorMessage;
import oracle.adf.businesseditor.groovy.ValidatorMessageLevel;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.util.GroovyUtils;
import oracle.adf.internal.model.rest.json.ArrayNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectMapperWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adf.internal.model.rest.json.util.JsonUtil;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.function.ParameterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionUtil;
import oracle.adfinternal.businesseditor.restapi.model.scriptclass.ScriptClassEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;
import oracle.adfinternal.businesseditor.util.Utils;
import oracle.jbo.JboException;
import oracle.jbo.ValidationException;

public final class GroovyValidationUtil {

    /**
     * Passed with VALIDATION_NOT_SUPPORTED to MessageUtil.getMDSErrorMessage when an entity type
     * has no validation branch.
     */
    private static final String CLASS_NAME =
        GroovyValidationUtil.class.getName();

    private static final String VALIDATION_NOT_SUPPORTED =
        "VALIDATION_NOT_SUPPORTED";

    /**
     * Name of the HTTP request header that doValidation reads to decide whether scripts are
     * compiled at all.
     */
    public static final String VALIDATE_SCRIPT =
        "oracle.adf.businesseditor.validateScript";

    /**
     * Only static members are used, so instances are never created.
     */
    private GroovyValidationUtil() {
        super();
    }

    /**
     * Returns true only when there is a current ADFContext with an environment whose request is an
     * HttpServletRequest, and that request carries the VALIDATE_SCRIPT header set to "yes" or "y"
     * in any letter case. For example "Y" gives true, while "true", "1" or a missing header give
     * false, as does any call made outside a servlet request.
     */
    public static boolean doValidation() {
        ADFContext adfCtx = ADFContext.findCurrent();
        if ( adfCtx != null && adfCtx.hasEnvironment() &&
                adfCtx.getEnvironment().getRequest() instanceof HttpServletRequest ) {
            HttpServletRequest request =
                (HttpServletRequest)adfCtx.getEnvironment().getRequest();
            String validateScript =
                request.getHeader(VALIDATE_SCRIPT);
            if ( validateScript != null &&
                 ( "yes".equalsIgnoreCase(validateScript) ||
                   "y".equalsIgnoreCase(validateScript) ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns without doing anything when validation is off or the entity is null. Because of that
     * check, unsupported entity types only raise an error when the header is present. Otherwise
     * the method either returns because the compiler reported nothing, or throws a
     * ValidationException carrying the JSON messages.
     */
    public static void validate(BaseRESTApiEntityImpl eoImpl) {
        if ( !doValidation() ||
              eoImpl == null )
            return;

        String scriptText = null;
        String businessObjectFullName = null;
        String fieldApiName = null;
        // Default type; every supported branch sets its own type before it is used.
        String exprType = GroovyUtils.ExpressionType.Expression.name();

        if ( eoImpl instanceof FunctionEOImpl ) {
            FunctionEOImpl function = (FunctionEOImpl)eoImpl;
            // The compiled text is built by FunctionUtil from the function, while the JSON report
            // built later echoes the raw body.
            scriptText = FunctionUtil.getExpressionSource(function);

            businessObjectFullName = function.getbusinessObjectFullName();

            // A function without a business object is compiled as a global function, and one with
            // a business object as an object function.
            exprType = businessObjectFullName == null
                         ? GroovyUtils.ExpressionType.GlobalFunction.name()
                         : GroovyUtils.ExpressionType.ObjectFunction.name();

        } else if ( eoImpl instanceof ScriptClassEOImpl ) {
            ScriptClassEOImpl scriptClass = (ScriptClassEOImpl)eoImpl;

            scriptText = scriptClass.getscriptText();
            exprType = GroovyUtils.ExpressionType.Class.name();

        } else if ( eoImpl instanceof ValidatorEOImpl  ) {
            ValidatorEOImpl validator = (ValidatorEOImpl)eoImpl;

            scriptText = validator.getdefinition();
            businessObjectFullName =
                validator.getBusinessObjectForValidator().getfullName();
            fieldApiName =
                validator.getfieldApiName();
            exprType = GroovyUtils.ExpressionType.ValidationRule.name();
        } else if ( eoImpl instanceof TriggerEOImpl  ) {
            TriggerEOImpl trigger = (TriggerEOImpl)eoImpl;

            scriptText = trigger.getdefinition();
            businessObjectFullName =
                trigger.getBusinessObjectForTrigger().getfullName();
            fieldApiName =
                trigger.getfieldApiName();
            exprType = GroovyUtils.ExpressionType.Trigger.name();
        } else if ( eoImpl instanceof FieldEOImpl  ) {
            // A field can carry up to three expressions, so each is compiled on its own into a
            // separate list keyed by its attribute name. Null expressions are skipped, and only
            // non-empty lists enter the map. The LinkedHashMap keeps the default, required and
            // updateable order in the JSON.
            FieldEOImpl field = (FieldEOImpl)eoImpl;

            businessObjectFullName = field.getbusinessObjectFullName();
            fieldApiName = field.getapiName();

            exprType = GroovyUtils.ExpressionType.Expression.name();

            Map<String, List<GroovyValidatorMessage>> messagesMap =
                new LinkedHashMap<>();
            List<GroovyValidatorMessage> messageList = new ArrayList<>();

            scriptText = field.getdefaultValueExpression();
            if ( scriptText != null )
                validate(scriptText, exprType, fieldApiName, businessObjectFullName, messageList);

            if ( !messageList.isEmpty() )
                messagesMap.put(FieldEOImpl.AttributesEnum.defaultValueExpression.name(), messageList);

            // A fresh list keeps messages from the previous expression from being reported under
            // this attribute.
            messageList = new ArrayList<>();
            scriptText = field.getrequiredExpression();
            if ( scriptText != null )
                validate(scriptText, exprType, fieldApiName, businessObjectFullName, messageList);
            if ( !messageList.isEmpty() )
                messagesMap.put(FieldEOImpl.AttributesEnum.requiredExpression.name(), messageList);

            messageList = new ArrayList<>();
            scriptText = field.getupdateableExpression();
            if ( scriptText != null )
                validate(scriptText, exprType, fieldApiName, businessObjectFullName, messageList);
            if ( !messageList.isEmpty() )
                messagesMap.put(FieldEOImpl.AttributesEnum.updateableExpression.name(), messageList);

            // Throws if any of the three expressions produced messages, and returns otherwise.
            handleMessages(field, messagesMap);

            // Returns here so the single-script path below, which is meant for the other entity
            // kinds, is skipped.
            return;
        } else {
            // Any other entity type is rejected with a JboException naming its class.
            throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                  VALIDATION_NOT_SUPPORTED, new Object[] { eoImpl.getClass().getName() }));
        }

        // Single-script path for functions, script classes, validators and triggers; the script
        // text is handed on unchanged, even when it is null.
        List<GroovyValidatorMessage> messageList = new ArrayList<>();
        validate(scriptText, exprType, fieldApiName, businessObjectFullName, messageList);

        handleMessages(eoImpl, messageList);
    }

    /**
     * Wraps the script in a GroovyDef and compiles it through Utils.getGroovyCompiledClass;
     * callers then read the compiler messages from messageList. An empty attribute name or
     * business object name becomes null, so "" and null are treated alike.
     */
    public static void validate(String exprStr, String scriptType,
                                 String attributeName, String viewDefFullName,
                                 List<GroovyValidatorMessage> messageList) {
        GroovyDef groovyDef = new GroovyDef(exprStr,
                                            scriptType,
                                            ("".equals(attributeName)? null : attributeName),
                                            ("".equals(viewDefFullName)? null: viewDefFullName));
        Utils.getGroovyCompiledClass(groovyDef, messageList, true, null, null);
    }

  /**
   * Does nothing for an empty list. Otherwise it records fields that identify the entity, then
   * hands over to reportMessages, which always throws. Any exception raised while building the
   * node, including the JboException for unsupported types, is rethrown as a new JboException with
   * the same message text.
   */
  private static void handleMessages(BaseRESTApiEntityImpl eoImpl,
                                     List<GroovyValidatorMessage> messageList) {
        if ( messageList.isEmpty()  ) return;

        ObjectMapperWrapper objMapper =
            JsonUtil.createObjectMapper();

        ObjectNodeWrapper msgsObjectNode =
            objMapper.createObjectNode();

        boolean isFunction = false;

        try {

            if ( eoImpl instanceof FunctionEOImpl  ) {
                FunctionEOImpl function = (FunctionEOImpl)eoImpl;

                msgsObjectNode.put(FunctionEOImpl.AttributesEnum.name.name(), function.getname());
                msgsObjectNode.put(FunctionEOImpl.AttributesEnum.body.name(), function.getbody());
                msgsObjectNode.put(FunctionEOImpl.AttributesEnum.returnType.name(), function.getreturnType());

                // Parameters become name/type maps, and the parameterList array is added only when
                // at least one parameter exists.
                List<Map<String, String>> parameterList =
                    GroovyUtils.getParameterTypeList(function.getparameterList());

                if (parameterList != null && !parameterList.isEmpty()) {
                    msgsObjectNode.put(FunctionEOImpl.AttributesEnum.parameterList.name(),
                                       getParameterArrayNode(objMapper, parameterList));
                }

                // Only functions set this flag, which makes reportMessages shift line numbers up
                // by one for function bodies.
                isFunction = true;
            } else if ( eoImpl instanceof ScriptClassEOImpl ) {
                ScriptClassEOImpl scriptClass = (ScriptClassEOImpl)eoImpl;
                msgsObjectNode.put(ScriptClassEOImpl.AttributesEnum.name.name(),  scriptClass.getname());
                msgsObjectNode.put(ScriptClassEOImpl.AttributesEnum.scriptText.name(),  scriptClass.getscriptText());

            } else if ( eoImpl instanceof ValidatorEOImpl  ) {
                ValidatorEOImpl validator = (ValidatorEOImpl)eoImpl;
                // Keys come from TriggerEOImpl's attribute enum, so validator and trigger reports
                // use the same key names.
                msgsObjectNode.put(TriggerEOImpl.AttributesEnum.name.name(), validator.getname());
                msgsObjectNode.put(TriggerEOImpl.AttributesEnum.definition.name(), validator.getdefinition());
                msgsObjectNode.put(TriggerEOImpl.AttributesEnum.businessObjectApiName.name(), validator.getBusinessObjectForTrigger().getapiName());
                // The field key is written only when the validator is tied to a field.
                if ( validator.getFieldForValidator() != null )
                    msgsObjectNode.put(TriggerEOImpl.AttributesEnum.fieldApiName.name(), validator.getFieldForValidator().getapiName());
            } else if ( eoImpl instanceof TriggerEOImpl  ) {
                TriggerEOImpl trigger = (TriggerEOImpl)eoImpl;
                msgsObjectNode.put(TriggerEOImpl.AttributesEnum.name.name(), trigger.getname());
                msgsObjectNode.put(TriggerEOImpl.AttributesEnum.definition.name(), trigger.getdefinition());
                msgsObjectNode.put(TriggerEOImpl.AttributesEnum.businessObjectApiName.name(), trigger.getBusinessObjectForTrigger().getapiName());
                // Trigger reports include fieldApiName only for field-level triggers, that is,
                // when the name is not null.
                if ( trigger.getfieldApiName() != null )
                    msgsObjectNode.put(TriggerEOImpl.AttributesEnum.fieldApiName.name(), trigger.getfieldApiName());

            }
            else {
                throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                      VALIDATION_NOT_SUPPORTED, new Object[] { eoImpl.getClass().getName() }));
            }
        }
        catch (Exception e) {
            throw new JboException(e.getMessage());
        }

        // Control never comes back from here normally, because reportMessages ends by throwing.
        reportMessages(objMapper,
                       msgsObjectNode, messageList, isFunction);
    }

    /**
     * Builds a JSON array with one object per parameter map, in list order. The ParameterEOImpl
     * attribute names serve both as the keys read from each map and as the JSON keys, so a map
     * {name: "qty", type: "int"} becomes {"name":"qty","type":"int"}.
     */
    private static JsonNodeWrapper getParameterArrayNode(ObjectMapperWrapper objMapper,
                                                  List<Map<String, String>> parameterList) {
        String name = ParameterEOImpl.AttributesEnum.name.name();
        String type = ParameterEOImpl.AttributesEnum.type.name();

        ArrayNodeWrapper arrayNode = objMapper.createArrayNode();

        try {
            ObjectNodeWrapper paramObjectNode = null;

            for (Map<String, String> m : parameterList) {
                paramObjectNode = objMapper.createObjectNode();
                paramObjectNode.put(name, m.get(name));
                paramObjectNode.put(type, m.get(type));
                 arrayNode.add(paramObjectNode);
               }
        }
        catch (Exception e) {
            throw new JboException(e.getMessage());
        }

        return arrayNode;
    }

    /**
     * Turns each message into an object holding its text plus start and end line and column as
     * strings. When bumpLineNumber is true, both line numbers are lowered by one, so a start line
     * of 5 is written as "4"; columns are never changed. Messages that are neither ERROR nor
     * WARNING are dropped.
     */
    private static void reportMessages(ObjectMapperWrapper objMapper,
                                      ObjectNodeWrapper msgsObjectNode,
                                      List<GroovyValidatorMessage> messageList,
                                      boolean bumpLineNumber) {
        List<JsonNodeWrapper> errorList =
            new ArrayList<JsonNodeWrapper>();
        List<JsonNodeWrapper> warningList =
            new ArrayList<JsonNodeWrapper>();
        for ( GroovyValidatorMessage message: messageList ) {
           ObjectNodeWrapper dataNode = objMapper.createObjectNode();
           dataNode.put(GroovyUtils.MESSAGE, message.getMessageText());

           if ( bumpLineNumber ) {
               dataNode.put(GroovyUtils.STARTLINE, Integer.toString(message.getStartLine()-1));
               dataNode.put(GroovyUtils.ENDLINE,   Integer.toString(message.getEndLine()-1));
           } else {
               dataNode.put(GroovyUtils.STARTLINE, Integer.toString(message.getStartLine()));
               dataNode.put(GroovyUtils.ENDLINE,   Integer.toString(message.getEndLine()));
           }
           dataNode.put(GroovyUtils.STARTCOLUMN, Integer.toString(message.getStartColumn()));
           dataNode.put(GroovyUtils.ENDCOLUMN, Integer.toString(message.getEndColumn()));

           if ( message.getMessageLevel() == ValidatorMessageLevel.ERROR ) {
               errorList.add(dataNode);
           } else if ( message.getMessageLevel() == ValidatorMessageLevel.WARNING ) {
               warningList.add(dataNode);
           }
        }

        try {
            // Only one array is written: "errors" (ERROR lowercased plus "s") when any error
            // exists, otherwise "warnings". Warnings are therefore left out whenever there is at
            // least one error.
            if ( !errorList.isEmpty()  ) {
                ArrayNodeWrapper node =
                    objMapper.createArrayNode();
                msgsObjectNode.put(ValidatorMessageLevel.ERROR.name().toLowerCase() + "s", node.addAll(errorList) );
            } else if ( !warningList.isEmpty() ) {
                ArrayNodeWrapper node =
                                        objMapper.createArrayNode();
                msgsObjectNode.put(ValidatorMessageLevel.WARNING.name().toLowerCase() + "s", node.addAll(warningList));
            }
        }
        catch (Exception e) {
            throw new JboException(e.getMessage());
        }

        String messages = null;
        try {
          messages = objMapper.writeValueAsString(msgsObjectNode);
        } catch (Exception e) {
            throw new JboException(e.getMessage());
        }

        // Always thrown once serialization succeeds, with the JSON string as the only parameter of
        // the "{0}" message pattern.
        throw new ValidationException("{0}", "", new Object[]{messages});
    }

    /**
     * Map-based counterpart used for fields. It does nothing for an empty map, and otherwise
     * records the field's name and business object full name before reporting. As in the list
     * version, every exception is rethrown as a JboException carrying the same message text.
     */
    private static void handleMessages(BaseRESTApiEntityImpl eoImpl,
                                         Map<String, List<GroovyValidatorMessage>> messagesMap) {
        if ( messagesMap.isEmpty()  ) return;

        ObjectMapperWrapper objMapper =
            JsonUtil.createObjectMapper();
           ObjectNodeWrapper msgsObjectNode =
               objMapper.createObjectNode();

           try {
               if ( eoImpl instanceof FieldEOImpl  ) {
                   FieldEOImpl field = (FieldEOImpl)eoImpl;
                   msgsObjectNode.put(FieldEOImpl.AttributesEnum.name.name(), field.getname());
                   msgsObjectNode.put(FieldEOImpl.AttributesEnum.businessObjectFullName.name(), field.getbusinessObjectFullName());
               }
               else {
                   throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                         VALIDATION_NOT_SUPPORTED, new Object[] { eoImpl.getClass().getName() }));
               }
           }
           catch (Exception e) {
               throw new JboException(e.getMessage());
           }

           reportMessages(objMapper,
                          msgsObjectNode,
                          messagesMap);
    }

    /**
     * Adds one object per expression attribute key, holding "ERROR" and/or "WARNING" arrays under
     * the upper-case level names. Unlike the list version, both arrays are kept and line numbers
     * are not shifted. A key whose messages are neither errors nor warnings is left out entirely,
     * for example giving
     * {"name":..,"businessObjectFullName":..,"requiredExpression":{"ERROR":[..]}}.
     */
    private static void reportMessages(ObjectMapperWrapper objMapper,
                                     ObjectNodeWrapper msgsObjectNode,
                                     Map<String, List<GroovyValidatorMessage>> messagesList) {
        for ( String key: messagesList.keySet()) {
            ObjectNodeWrapper mapNode =
                objMapper.createObjectNode();
            List<GroovyValidatorMessage> messageList =
                messagesList.get(key);
            if ( !messageList.isEmpty() ) {
                ArrayNodeWrapper errorArrayNode =
                    objMapper.createArrayNode();
                ArrayNodeWrapper warningArrayNode =
                    objMapper.createArrayNode();

                for ( GroovyValidatorMessage message: messageList ) {
                   ObjectNodeWrapper dataNode = objMapper.createObjectNode();
                   dataNode.put(GroovyUtils.MESSAGE, message.getMessageText());
                   dataNode.put(GroovyUtils.STARTLINE, Integer.toString(message.getStartLine()));
                   dataNode.put(GroovyUtils.ENDLINE,   Integer.toString(message.getEndLine()));
                   dataNode.put(GroovyUtils.STARTCOLUMN, Integer.toString(message.getStartColumn()));
                   dataNode.put(GroovyUtils.ENDCOLUMN, Integer.toString(message.getEndColumn()));

                   if ( message.getMessageLevel() == ValidatorMessageLevel.ERROR ) {
                       errorArrayNode.add(dataNode);
                   } else if ( message.getMessageLevel() == ValidatorMessageLevel.WARNING ) {
                       warningArrayNode.add(dataNode);
                   }
                }

                if ( errorArrayNode.size() > 0 )
                    mapNode.put(ValidatorMessageLevel.ERROR.name(), errorArrayNode);
                if ( warningArrayNode.size() > 0 )
                    mapNode.put(ValidatorMessageLevel.WARNING.name(), warningArrayNode);
           }

            try {
                if ( mapNode.size() > 0 )
                    msgsObjectNode.put(key, mapNode);
            }
            catch (Exception e) {
                throw new JboException(e.getMessage());
            }
       }

        String messages = null;
        try {
          messages = objMapper.writeValueAsString(msgsObjectNode);
        } catch (Exception e) {
            throw new JboException(e.getMessage());
        }

        // Always thrown once serialization succeeds, so the caller sees every attribute's messages
        // in a single exception.
        throw new ValidationException("{0}", "", new Object[]{messages});

    }

}
