package oracle.adfinternal.businesseditor.refactor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.adf.businesseditor.model.util.CodeSourceHelper;
import oracle.adf.businesseditor.model.util.GlobalOperationsHelper;
import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.Reference;
import oracle.adf.businesseditor.refactor.Reference.Importance;
import oracle.adf.businesseditor.refactor.ScriptReference;
import oracle.adf.businesseditor.util.GroovyUtils;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.refactor.declarations.AttributeDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.FunctionDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.ObjectDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.ScriptClassDeclaration;
import oracle.adfinternal.businesseditor.refactor.declarations.WebServiceDeclaration;
import oracle.adfinternal.businesseditor.refactor.refs.AttrDepReference;
import oracle.adfinternal.businesseditor.refactor.refs.AttributeScriptReference;
import oracle.adfinternal.businesseditor.refactor.refs.AttributeValidatorReference;
import oracle.adfinternal.businesseditor.refactor.refs.ClassReference;
import oracle.adfinternal.businesseditor.refactor.refs.DCLBoundVarExprReference;
import oracle.adfinternal.businesseditor.refactor.refs.FunctionReference;
import oracle.adfinternal.businesseditor.refactor.refs.ObjectValidatorReference;
import oracle.adfinternal.businesseditor.refactor.refs.TriggerReference;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.jbo.ExprEval;
import oracle.jbo.NoDefException;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.ConstructorCallExpression;
import org.codehaus.groovy.ast.expr.DeclarationExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;

/**
 * Finds the places that name a declaration (a field, object, function, script class or web service) in the
 * stored definitions: the scripts of the business objects (object functions, triggers and validation rules of
 * their entities and fields, field expressions, the bind variable expressions of their choice lists), the global
 * functions and the script classes, read with Groovy's parser; and the dependency fields of the fields. A field
 * or an object function is named only by the scripts of its own object; the other declarations by any script.
 * A place the application made for itself (a trusted script) is an {@link Importance#Internal} reference.
 */
public final class RefactoringManager {
    private static final RefactoringManager INSTANCE = new RefactoringManager();

    /** Property of a bound parameter giving the trust mode of its expression. */
    private static final String TRUST_MODE = "TrustMode";
    /** The object scripts call the global functions on. */
    private static final String GLOBAL_FUNCTIONS = "adf.util";
    /** The object scripts reach the web services on. */
    private static final String WEB_SERVICES = "adf.webServices.";
    /** The function scripts make a view object of a business object with, by its short name. */
    private static final String NEW_VIEW = "newView";

    private RefactoringManager() {
    }

    public static RefactoringManager getInstance() {
        return INSTANCE;
    }

    /**
     * The places that name the declaration, each once.
     *
     * @param declaration what is named
     * @param includeScripts whether to read the scripts; when false only the definitions that name it (the
     *                       dependency fields of fields) are searched
     * @return the references found, empty for a declaration of an unknown kind
     */
    public List<Reference> getReferences(Declaration declaration, boolean includeScripts) {
        ScriptSearch.Matcher matcher = includeScripts ? matcherFor(declaration) : null;
        Search search = new Search(declaration, matcher);
        String owner = getOwningObjectName(declaration);
        if (owner != null) {
            search.searchObject(owner);
        } else if (matcher != null) {
            for (String objectName : new TreeSet<String>(BusinessObjectUtil.getCustomizeableViewObjectNames())) {
                search.searchObject(objectName);
            }
            search.searchGlobalFunctions();
            search.searchScriptClasses();
        }
        return new ArrayList<Reference>(search.found.values());
    }

    /** The object whose scripts alone can name the declaration (a field's, an object function's), or null. */
    private static String getOwningObjectName(Declaration declaration) {
        if (declaration instanceof AttributeDeclaration ||
            declaration instanceof FunctionDeclaration && !((FunctionDeclaration)declaration).isGlobal()) {
            return declaration.getOwningDeclaration().getName();
        }
        return null;
    }

    /** What a script names the declaration with, or null for a declaration of an unknown kind. */
    private static ScriptSearch.Matcher matcherFor(Declaration declaration) {
        if (declaration instanceof AttributeDeclaration) {
            return variableMatcher(getAttributeNames((AttributeDeclaration)declaration));
        }
        if (declaration instanceof FunctionDeclaration) {
            FunctionDeclaration function = (FunctionDeclaration)declaration;
            return functionCallMatcher(function.isGlobal() ? GLOBAL_FUNCTIONS : null, function.getMethodName(),
                                       function.getParameterCount());
        }
        if (declaration instanceof ObjectDeclaration) {
            return newViewMatcher(getObjectShortNames(declaration.getName()));
        }
        if (declaration instanceof ScriptClassDeclaration) {
            return classMatcher(declaration.getName(), ((ScriptClassDeclaration)declaration).getSimpleName());
        }
        if (declaration instanceof WebServiceDeclaration) {
            String webService = WEB_SERVICES + declaration.getName();
            return (expression, localNames) -> expression instanceof PropertyExpression &&
                                               webService.equals(expression.getText()) ?
                                               chain((PropertyExpression)expression) : null;
        }
        return null;
    }

    /** The names scripts give a field: its view attribute's name and its entity attribute's. */
    private static Set<String> getAttributeNames(AttributeDeclaration declaration) {
        Set<String> names = new HashSet<String>();
        names.add(declaration.getName());
        ViewDefImpl vdef = MetaObjectManager.lookup(ViewDefImpl.class, declaration.getOwningDeclaration().getName());
        AttributeDefImpl attr = vdef == null ? null : vdef.lookupAttrDefIncludingPDef(declaration.getName());
        if (attr instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl)attr).getEntityAttributeDef() != null) {
            names.add(((ViewAttributeDefImpl)attr).getEntityAttributeDef().getName());
        }
        return names;
    }

    /**
     * The names newView takes for the object: those of the view objects open to scripts, and a custom object's
     * API name.
     */
    private static Set<String> getObjectShortNames(String viewDefFullName) {
        Set<String> names = new HashSet<String>();
        for (Map.Entry<String, String> entry :
             MetaObjectManager.getSingleton().getProgrammaticUseViewDefMap().entrySet()) {
            if (viewDefFullName.equals(entry.getValue())) {
                names.add(entry.getKey());
            }
        }
        if (BusinessObjectUtil.isCustomObject(viewDefFullName)) {
            String apiName = BusinessObjectUtil.getBusinessObjectApiName(viewDefFullName);
            if (apiName != null) {
                names.add(apiName);
            }
        }
        return names;
    }

    /** A variable of one of the names that the script does not declare itself. */
    private static ScriptSearch.Matcher variableMatcher(Set<String> names) {
        return (expression, localNames) -> {
            if (expression instanceof VariableExpression) {
                String name = ((VariableExpression)expression).getName();
                if (names.contains(name) && !localNames.contains(name)) {
                    return expression;
                }
            }
            return null;
        };
    }

    /**
     * A call of the method with that many arguments: on the row itself (receiver null: a call with no
     * receiver), or on the receiver of that text.
     */
    private static ScriptSearch.Matcher functionCallMatcher(String receiver, String methodName, int argumentCount) {
        return (expression, localNames) -> {
            if (expression instanceof MethodCallExpression) {
                MethodCallExpression call = (MethodCallExpression)expression;
                boolean onReceiver = receiver == null ? call.isImplicitThis() :
                                     !call.isImplicitThis() && receiver.equals(call.getObjectExpression().getText());
                if (onReceiver && methodName.equals(call.getMethodAsString()) &&
                    getArguments(call).size() == argumentCount) {
                    return call.getMethod().getLineNumber() > 0 ? call.getMethod() : call;
                }
            }
            return null;
        };
    }

    /** A call newView('name') with one of the names: the name is reported. */
    private static ScriptSearch.Matcher newViewMatcher(Set<String> names) {
        return (expression, localNames) -> {
            if (expression instanceof MethodCallExpression) {
                MethodCallExpression call = (MethodCallExpression)expression;
                List<Expression> arguments = getArguments(call);
                if (call.isImplicitThis() && NEW_VIEW.equals(call.getMethodAsString()) && !arguments.isEmpty() &&
                    arguments.get(0) instanceof ConstantExpression &&
                    names.contains(String.valueOf(((ConstantExpression)arguments.get(0)).getValue()))) {
                    return arguments.get(0);
                }
            }
            return null;
        };
    }

    /**
     * The class of the canonical or simple name: made (new), used as a literal, cast to or declared as a type,
     * or reached by its canonical name or (for its static members) its simple name.
     */
    private static ScriptSearch.Matcher classMatcher(String canonicalName, String simpleName) {
        return (expression, localNames) -> {
            ClassNode type = null;
            if (expression instanceof ConstructorCallExpression) {
                type = ((ConstructorCallExpression)expression).getType();
            } else if (expression instanceof ClassExpression || expression instanceof CastExpression) {
                type = expression.getType();
            } else if (expression instanceof DeclarationExpression &&
                       !((DeclarationExpression)expression).isMultipleAssignmentDeclaration()) {
                VariableExpression variable = ((DeclarationExpression)expression).getVariableExpression();
                if (!variable.isDynamicTyped()) {
                    type = variable.getOriginType();
                }
            } else if (expression instanceof VariableExpression) {
                String name = ((VariableExpression)expression).getName();
                return simpleName.equals(name) && !localNames.contains(name) ? expression : null;
            } else if (expression instanceof PropertyExpression) {
                return canonicalName.equals(expression.getText()) ? chain((PropertyExpression)expression) : null;
            }
            if (type != null && (canonicalName.equals(type.getName()) || simpleName.equals(type.getName()))) {
                return type.getLineNumber() > 0 ? type : expression;
            }
            return null;
        };
    }

    /** The place of the whole property chain, from its first part (the parser places a property at its dot). */
    private static ASTNode chain(PropertyExpression expression) {
        Expression first = expression;
        while (first instanceof PropertyExpression) {
            first = ((PropertyExpression)first).getObjectExpression();
        }
        ASTNode place = new ASTNode();
        place.setLineNumber(first.getLineNumber());
        place.setColumnNumber(first.getColumnNumber());
        place.setLastLineNumber(expression.getLastLineNumber());
        place.setLastColumnNumber(expression.getLastColumnNumber());
        return place;
    }

    private static List<Expression> getArguments(MethodCallExpression call) {
        Expression arguments = call.getArguments();
        if (arguments instanceof TupleExpression) {
            return ((TupleExpression)arguments).getExpressions();
        }
        List<Expression> single = new ArrayList<Expression>();
        if (arguments != null) {
            single.add(arguments);
        }
        return single;
    }

    private static Importance importance(ExprEval.TrustMode trustMode) {
        return ExprEval.TrustMode.trusted.equals(trustMode) ? Importance.Internal : Importance.Normal;
    }

    /** Makes the reference of a place found in a script. */
    private interface ReferenceFactory {
        Reference create(ScriptLocation location);
    }

    /** One search: the declaration, what its scripts name it with, and the references found (by place). */
    private static class Search {
        private final Declaration declaration;
        private final ScriptSearch.Matcher matcher;
        private final Map<String, Reference> found = new LinkedHashMap<String, Reference>();
        /** For a field: the names of the field, which dependency fields name. */
        private final Set<String> attributeNames;

        Search(Declaration declaration, ScriptSearch.Matcher matcher) {
            this.declaration = declaration;
            this.matcher = matcher;
            this.attributeNames = declaration instanceof AttributeDeclaration ?
                                  getAttributeNames((AttributeDeclaration)declaration) : null;
        }

        private void add(Reference reference) {
            String place = reference.getSummary();
            if (reference instanceof ScriptReference) {
                ScriptReference scriptReference = (ScriptReference)reference;
                place += "@" + scriptReference.getLineNumber() + ":" + scriptReference.getColumnNumber();
            }
            if (!found.containsKey(place)) {
                found.put(place, reference);
            }
        }

        /** Reads the script; the places where it names the declaration become references. */
        private void searchScript(String text, int firstLine, ReferenceFactory factory) {
            if (matcher != null && text != null) {
                for (ScriptLocation location : ScriptSearch.find(text, firstLine, matcher)) {
                    add(factory.create(location));
                }
            }
        }

        /** The scripts and fields of the business object of the view definition. */
        void searchObject(String objectName) {
            ViewDefImpl vdef = MetaObjectManager.lookup(ViewDefImpl.class, objectName);
            if (vdef == null) {
                return;
            }
            PDefViewObject pvo = PDefViewObject.findDefObject(objectName);
            searchFunctions(vdef.getScriptRowOperationDefinitions(), objectName);
            if (pvo != null) {
                searchFunctions(pvo.getScriptRowOperationDefinitions(), objectName);
            }
            EntityDefImpl edef;
            try {
                edef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(objectName);
            } catch (NoDefException ex) {
                edef = null;
            }
            PDefEntityObject peo = edef == null ? null : PDefEntityObject.findDefObject(edef.getFullName());
            for (CustomizableEntityDef entity : new CustomizableEntityDef[] { edef, peo }) {
                if (entity != null) {
                    searchRules(entity, vdef, objectName);
                }
            }
            for (AttributeDefImpl attr : vdef.getAttributeDefsIncludingPDef()) {
                if (attr instanceof ViewAttributeDefImpl) {
                    searchField((ViewAttributeDefImpl)attr, vdef, pvo, peo, objectName);
                }
            }
        }

        private void searchFunctions(OperationDefinitionsImpl functions, String objectName) {
            if (functions == null) {
                return;
            }
            for (OperationDefinitionImpl function : functions.getOperations().values()) {
                // the source starts with the function's header: the body starts on the second line
                searchScript(GroovyUtils.getExpressionSource(function), 2,
                             location -> new FunctionReference(declaration, importance(function.getTrustMode()),
                                                               location, objectName, function.getName()));
            }
        }

        /** The triggers and the validation rules of the whole row of the entity. */
        private void searchRules(CustomizableEntityDef entity, ViewDefImpl vdef, String objectName) {
            for (TriggerType type : TriggerType.values()) {
                List triggers = entity.getTriggers(type);
                if (triggers != null) {
                    for (Object trigger : triggers) {
                        JboExpressionValidator rule = (JboExpressionValidator)trigger;
                        String fieldName = getFieldName(vdef, rule.getValidatingAttributeName());
                        searchScript(rule.getExpression(), 1,
                                     location -> new TriggerReference(declaration,
                                                                      importance(rule.getExpressionTrustMode()),
                                                                      location, objectName, fieldName,
                                                                      rule.getName()));
                    }
                }
            }
            for (JboAbstractValidator validator : entity.getValidators()) {
                if (validator instanceof JboExpressionValidator) {
                    JboExpressionValidator rule = (JboExpressionValidator)validator;
                    searchScript(rule.getExpression(), 1,
                                 location -> new ObjectValidatorReference(declaration,
                                                                          importance(rule.getExpressionTrustMode()),
                                                                          location, objectName, rule.getName()));
                }
            }
        }

        /**
         * A field: the validation rules and expressions of its view and entity attributes (and their
         * personalizations), the bind variables of its choice list, and its dependency fields.
         */
        private void searchField(ViewAttributeDefImpl attr, ViewDefImpl vdef, PDefViewObject pvo,
                                 PDefEntityObject peo, String objectName) {
            String fieldName = attr.getName();
            AttributeDefImpl entityAttr = attr.getEntityAttributeDef();
            PDefAttribute viewPersonalization = pvo == null ? null : pvo.lookupPersonalizedAttribute(fieldName);
            PDefAttribute entityPersonalization =
                peo == null || entityAttr == null ? null : peo.lookupPersonalizedAttribute(entityAttr.getName());

            List<JboAbstractValidator> validators = new ArrayList<JboAbstractValidator>();
            if (entityAttr != null) {
                validators.addAll(entityAttr.getValidators());
            }
            if (entityPersonalization != null) {
                validators.addAll(entityPersonalization.getValidators());
            }
            for (JboAbstractValidator validator : validators) {
                if (validator instanceof JboExpressionValidator) {
                    JboExpressionValidator rule = (JboExpressionValidator)validator;
                    searchScript(rule.getExpression(), 1,
                                 location -> new AttributeValidatorReference(declaration,
                                                                             importance(rule.getExpressionTrustMode()),
                                                                             location, objectName, fieldName,
                                                                             rule.getName()));
                }
            }

            for (AttributeDefImpl def : new AttributeDefImpl[] { entityAttr, attr }) {
                if (def != null) {
                    Importance importance = importance(def.getTransientExpressionTrustMode());
                    searchScript(def.getTransientExpression(), 1,
                                 location -> new AttributeScriptReference(declaration, importance, location,
                                                                          objectName, fieldName, "expression"));
                    for (String property : def.getPropertyExpressionNames()) {
                        searchExpressionProperty(String.valueOf(def.getProperty(property)), property, objectName,
                                                 fieldName);
                    }
                }
            }
            for (PDefAttribute personalization : new PDefAttribute[] { entityPersonalization, viewPersonalization }) {
                if (personalization != null) {
                    for (String property : personalization.getPropertyExpressionNames()) {
                        searchExpressionProperty(String.valueOf(personalization.getProperty(property)), property,
                                                 objectName, fieldName);
                    }
                }
            }

            searchChoiceListBindVariables(attr, vdef, pvo, objectName);

            if (attributeNames != null &&
                dependsOnDeclaration(attr, entityAttr, viewPersonalization, entityPersonalization)) {
                add(new AttrDepReference(declaration, Importance.Normal, objectName, fieldName));
            }
        }

        private void searchExpressionProperty(String expression, String property, String objectName,
                                              String fieldName) {
            searchScript(expression, 1,
                         location -> new AttributeScriptReference(declaration, Importance.Normal, location,
                                                                  objectName, fieldName, property));
        }

        /** The expressions of the bound parameters of the view accessor of the field's list of values. */
        private void searchChoiceListBindVariables(ViewAttributeDefImpl attr, ViewDefImpl vdef, PDefViewObject pvo,
                                                   String objectName) {
            ListBindingDef listBinding;
            try {
                listBinding = attr.getListBindingDef();
            } catch (NoDefException ex) {
                listBinding = null;
            }
            if (listBinding == null || listBinding.getListVOName() == null) {
                return;
            }
            ViewAccessorDef accessor = null;
            try {
                accessor = pvo != null ? pvo.findViewAccessorDef(listBinding.getListVOName()) : null;
            } catch (NoDefException ex) {
                // not personalized: the view's own
            }
            if (accessor == null) {
                try {
                    accessor = vdef.findViewAccessorDef(listBinding.getListVOName());
                } catch (NoDefException ex) {
                    return;
                }
            }
            for (BoundParameter parameter : accessor.getBoundParameters().getBoundParameters()) {
                Importance importance =
                    ExprEval.TrustMode.trusted.name().equals(parameter.getProperty(TRUST_MODE)) ?
                    Importance.Internal : Importance.Normal;
                searchScript(parameter.getTransientExpression(), 1,
                             location -> new DCLBoundVarExprReference(declaration, importance, location, objectName,
                                                                      attr.getName(), parameter.getName()));
            }
        }

        /** Whether the field depends on the declared field (its or its entity attribute's dependencies). */
        private boolean dependsOnDeclaration(ViewAttributeDefImpl attr, AttributeDefImpl entityAttr,
                                             PDefAttribute viewPersonalization, PDefAttribute entityPersonalization) {
            List<Object> dependencies = new ArrayList<Object>(attr.getBackwardDependencies());
            if (entityAttr != null) {
                dependencies.addAll(entityAttr.getBackwardDependencies());
            }
            for (PDefAttribute personalization : new PDefAttribute[] { viewPersonalization, entityPersonalization }) {
                if (personalization != null) {
                    dependencies.addAll(personalization.getBackwardDependencies());
                }
            }
            for (Object dependency : dependencies) {
                if (attributeNames.contains(dependency.toString())) {
                    return true;
                }
            }
            return false;
        }

        /** The custom global functions. */
        void searchGlobalFunctions() {
            searchFunctions(GlobalOperationsHelper.getCustomGlobalOperations(), null);
        }

        /** The script classes, but the declared class itself. */
        void searchScriptClasses() {
            Collection<String> names = CodeSourceHelper.getCustomCodeSourceCanonicalNames();
            for (String name : names) {
                CodeSourceImpl codeSource = CodeSourceHelper.getCodeSource(name);
                if (codeSource != null &&
                    !(declaration instanceof ScriptClassDeclaration && name.equals(declaration.getName()))) {
                    searchScript(codeSource.getScriptText(), 1,
                                 location -> new ClassReference(declaration, Importance.Normal, location, name));
                }
            }
        }

        /** The field (view attribute) over the entity attribute, else the entity attribute's name; null for null. */
        private static String getFieldName(ViewDefImpl vdef, String entityAttrName) {
            if (entityAttrName == null) {
                return null;
            }
            for (AttributeDefImpl attr : vdef.getAttributeDefsIncludingPDef()) {
                if (attr instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl)attr).getEntityAttributeDef() != null &&
                    entityAttrName.equals(((ViewAttributeDefImpl)attr).getEntityAttributeDef().getName())) {
                    return attr.getName();
                }
            }
            return entityAttrName;
        }
    }
}
