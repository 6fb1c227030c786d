/*
 * Maps each REST resource, named by a ResourceName constant, to the providers that serve it.
 * Entity rows get providers that post writes and build customization commands, and view objects
 * get providers that read rows. The factory also gives the helper that the resources share for
 * name and data type checks.
 */
package oracle.adfinternal.businesseditor.restapi.model;

import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

/**
 * Gives the providers that serve each REST resource.
 */
public interface RESTApiImplFactory {

    /**
     * BaseRESTApiViewObjectImpl reads these constants through valueOf on the view definition's
     * "ResourceName" property. A property value that matches no constant's name exactly makes
     * valueOf throw IllegalArgumentException.
     */
    enum ResourceName {
        BusinessObject, Field, FieldList, DependencyField, ReferenceFields, ValueMap, SimpleFilter, BindVarExpr,
        ChildLookupCode, Function, FunctionParameter, Trigger, Validator, LookupType, Lookup, ScriptClass, DataType,
        RESTWebService, RESTWebServiceMethods, SOAPWebService, Policies, PolicyProperty,
        ProgrammaticallyAccessibleVOs, Relationship, TargetObjectSimpleFilter, SourceObjectSimpleFilter,
        TargetObjectBindVariables, SourceObjectBindVariables, PropertiesAvailableForCreate,
        PropertiesDisabledForEdit, RESTResource, FieldSet, FieldSetField, PredefinedDataType, Usage,
        AllRelationships, DynamicChoiceListRelatedObject, AllAllowedDisplayValueFields,
        AllAllowedAdditionalDisplayValueFields, AllAllowedAdditionalSearchFields,
        AllAllowedAdditionalReferenceFields
    }

    /** The provider of the entity row's resource: a new one for each row. */
    RESTApiEOImplProvider getProvider(ProgrammaticEntityImpl eoImpl, ResourceName resourceName);

    /**
     * BaseRESTApiViewObjectImpl calls this once per view object and keeps the result. A null
     * return makes it throw JboException.
     */
    RESTApiVOImplProvider getProvider(ProgrammaticViewObjectImpl voImpl, ResourceName resourceName);

    RESTApiHelper getRESTApiHelper();
}
