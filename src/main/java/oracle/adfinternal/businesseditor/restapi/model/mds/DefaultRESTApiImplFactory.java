/*
 * Chooses and builds the provider object that serves one REST resource, given a resource name and
 * either a programmatic entity or a programmatic view object implementation. Each getProvider
 * overload is a switch that constructs a new provider around the passed implementation on every
 * call, so nothing is cached and the factory keeps no state. Most resource names map to the same
 * provider class on both sides, a few map to separate entity and view classes, and eight names are
 * handled only for view objects. getRESTApiHelper likewise returns a fresh MDSRESTApiHelper each
 * time.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds;

import oracle.adfinternal.businesseditor.restapi.model.RESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiHelper;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectRESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectRESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.ChildLookupCodeRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.DataFilterBindVarRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.DependencyFieldRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldListRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldRESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldRESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.ReferenceFieldsRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.SimpleFilterRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.ValueMapRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes.DataTypesRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes.PredefinedDataTypesRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes.PropertiesAvailableForCreateRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes.PropertiesDisabledForEditRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.FieldSetsImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.field.FieldSetsFieldsImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionParameterRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.function.FunctionRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.groovy.ProgrammaticViewDefsImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.lookup.LookupRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.lookup.LookupTypeRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject.AllAddlDisplayFieldRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject.AllAddlReferenceFieldRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject.AllAddlSearchFieldRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject.AllRelatedObjectDisplayFieldRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relatedobject.RelatedObjectRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.AllRelationshipRESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipRESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipRESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.SourceObjectBindVarilableRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.SourceObjectSimpleFilterRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.TargetObjectBindVarilableRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.TargetObjectSimpleFilterRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.resources.ResourcesRESTImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.ScriptClassRESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.scriptclass.ScriptClassRESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.TriggerRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.usage.UsageVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.ValidatorRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.PolicyImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.PolicyPropertyImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.RESTWebServiceEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.RESTWebServiceMethodsImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.RESTWebServiceVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.SOAPWebServiceEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.SOAPWebServiceVOImplProvider;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

/**
 * Default implementation of the {@link RESTApiImplFactory} interface.
 *
 * @see RESTApiImplFactory
 */
public class DefaultRESTApiImplFactory implements RESTApiImplFactory {
    
    /**
     * The factory has no fields, so construction does nothing beyond the superclass constructor.
     */
    public DefaultRESTApiImplFactory() {
        super();
    }

    /*
     * @see oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory#getProvider(oracle.jbo.server.ProgrammaticEntityImpl, oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory.ResourceName)
     */
    @Override
    public RESTApiEOImplProvider getProvider(ProgrammaticEntityImpl eoImpl, ResourceName resourceName) {
        
        // Switching on an enum means a null resourceName throws NullPointerException here rather
        // than reaching the default branch. The returned provider wraps this one eoImpl, so a
        // caller working with another entity must ask the factory again.
        switch (resourceName) {
            // BusinessObject, Field, ScriptClass, RESTWebService, SOAPWebService and Relationship
            // use entity-specific classes in this switch and view-specific classes in the other
            // overload.
            case BusinessObject :
                return new BusinessObjectRESTApiEOImplProvider(eoImpl);
            case Field :
                return new FieldRESTApiEOImplProvider(eoImpl);
            // From FieldList to Lookup, each name is built from the same provider class as in the
            // view overload. That class therefore has a constructor for each implementation type,
            // and it implements both provider interfaces, since both methods return it.
            case FieldList :
                return new FieldListRESTApiImplProvider(eoImpl);
            case DependencyField :
                return new DependencyFieldRESTApiImplProvider(eoImpl);
            case ReferenceFields :
                return new ReferenceFieldsRESTApiImplProvider(eoImpl);
            case ValueMap:
                return new ValueMapRESTApiImplProvider(eoImpl);
            case SimpleFilter:
                return new SimpleFilterRESTApiImplProvider(eoImpl);
            // BindVarExpr is served by the data filter bind variable provider rather than by a
            // class named after the constant.
            case BindVarExpr:
                return new DataFilterBindVarRESTApiImplProvider(eoImpl);
            case ChildLookupCode:
                return new ChildLookupCodeRESTApiImplProvider(eoImpl);
            case Function:
                return new FunctionRESTApiImplProvider(eoImpl);
            case FunctionParameter:
                return new FunctionParameterRESTApiImplProvider(eoImpl);
            case Trigger:
                return new TriggerRESTApiImplProvider(eoImpl);
            case Validator:
                return new ValidatorRESTApiImplProvider(eoImpl);
            case LookupType:
                return new LookupTypeRESTApiImplProvider(eoImpl);
            case Lookup:
                return new LookupRESTApiImplProvider(eoImpl);
            // ScriptClass switches to the entity variant of the script class provider. DataType,
            // just below, goes back to a shared class.
            case ScriptClass:
                return new ScriptClassRESTApiEOImplProvider(eoImpl);
            case DataType:
                return new DataTypesRESTApiImplProvider(eoImpl);
            // RESTWebService and SOAPWebService use entity variants. RESTWebServiceMethods,
            // Policies and PolicyProperty, between and after them, use classes shared with the
            // view overload.
            case RESTWebService:
                return new RESTWebServiceEOImplProvider(eoImpl);
            case RESTWebServiceMethods:
                return new RESTWebServiceMethodsImplProvider(eoImpl);
            case SOAPWebService:
                return new SOAPWebServiceEOImplProvider(eoImpl);
            case Policies:
                return new PolicyImplProvider(eoImpl);
            case PolicyProperty:
                return new PolicyPropertyImplProvider(eoImpl);
            // ProgrammaticallyAccessibleVOs is served by the programmatic view definitions
            // provider, which is also built from an entity implementation here.
            case ProgrammaticallyAccessibleVOs:
                return new ProgrammaticViewDefsImplProvider(eoImpl);
            // Relationship is the last name with a separate entity class. The simple filter and
            // bind variable names after it use shared classes for the target and source sides.
            case Relationship:
                return new RelationshipRESTApiEOImplProvider(eoImpl);
            case TargetObjectSimpleFilter:
                return new TargetObjectSimpleFilterRESTApiImplProvider(eoImpl);
            case SourceObjectSimpleFilter:
                return new SourceObjectSimpleFilterRESTApiImplProvider(eoImpl);
            case TargetObjectBindVariables:
                return new TargetObjectBindVarilableRESTApiImplProvider(eoImpl);
            case SourceObjectBindVariables:
                return new SourceObjectBindVarilableRESTApiImplProvider(eoImpl);
            case PropertiesAvailableForCreate:
                return new PropertiesAvailableForCreateRESTApiImplProvider(eoImpl);
            case PropertiesDisabledForEdit:
                return new PropertiesDisabledForEditRESTApiImplProvider(eoImpl);
            case RESTResource:
                return new ResourcesRESTImplProvider(eoImpl);
            case FieldSet:
                return new FieldSetsImplProvider(eoImpl);
            case FieldSetField:
                return new FieldSetsFieldsImplProvider(eoImpl);
            // Names handled only by the view overload fall through to this branch and get null:
            // PredefinedDataType, Usage, AllRelationships, DynamicChoiceListRelatedObject and the
            // four AllAllowed field lists. A caller asking for them with an entity must check for
            // null before use.
            default:
                return null;
        }
        
    }

    /*
     * @see oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory#getProvider(oracle.jbo.server.ProgrammaticViewObjectImpl, oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory.ResourceName)
     */
    @Override
    public RESTApiVOImplProvider getProvider(ProgrammaticViewObjectImpl voImpl, ResourceName resourceName) {
            
        // Mirrors the entity switch case for case up to FieldSetField, and a null resourceName
        // fails in the same way. The names that exist only for view objects follow after that.
        switch (resourceName) {
            // Returns the view counterpart of the entity-side business object provider. Field,
            // ScriptClass, RESTWebService, SOAPWebService and Relationship below likewise pick
            // view-specific classes.
            case BusinessObject :
                return new BusinessObjectRESTApiVOImplProvider(voImpl);
            case Field :
                return new FieldRESTApiVOImplProvider(voImpl);
            case FieldList :
                return new FieldListRESTApiImplProvider(voImpl);
            case DependencyField :
                return new DependencyFieldRESTApiImplProvider(voImpl);
            case ReferenceFields :
                return new ReferenceFieldsRESTApiImplProvider(voImpl);
            case ValueMap :
                return new ValueMapRESTApiImplProvider(voImpl);
            case SimpleFilter :
                return new SimpleFilterRESTApiImplProvider(voImpl);
            case BindVarExpr :
                return new DataFilterBindVarRESTApiImplProvider(voImpl);
            case ChildLookupCode :
                return new ChildLookupCodeRESTApiImplProvider(voImpl);
            case Function :
                return new FunctionRESTApiImplProvider(voImpl);
            case FunctionParameter :
                return new FunctionParameterRESTApiImplProvider(voImpl);
            case Trigger :
                return new TriggerRESTApiImplProvider(voImpl);
            case Validator :
                return new ValidatorRESTApiImplProvider(voImpl);
            case LookupType :
                return new LookupTypeRESTApiImplProvider(voImpl);
            case Lookup :
                return new LookupRESTApiImplProvider(voImpl);
            case ScriptClass :
                return new ScriptClassRESTApiVOImplProvider(voImpl);
            case DataType :
                return new DataTypesRESTApiImplProvider(voImpl);
            case RESTWebService :
                return new RESTWebServiceVOImplProvider(voImpl);
            case RESTWebServiceMethods :
                return new RESTWebServiceMethodsImplProvider(voImpl);
            case SOAPWebService :
                return new SOAPWebServiceVOImplProvider(voImpl);
            case Policies :
                return new PolicyImplProvider(voImpl);
            case PolicyProperty :
                return new PolicyPropertyImplProvider(voImpl);
            case ProgrammaticallyAccessibleVOs :
                return new ProgrammaticViewDefsImplProvider(voImpl);
            case Relationship :
                return new RelationshipRESTApiVOImplProvider(voImpl);
            case TargetObjectSimpleFilter :
                return new TargetObjectSimpleFilterRESTApiImplProvider(voImpl);
            case SourceObjectSimpleFilter :
                return new SourceObjectSimpleFilterRESTApiImplProvider(voImpl);
            case TargetObjectBindVariables :
                return new TargetObjectBindVarilableRESTApiImplProvider(voImpl);
            case SourceObjectBindVariables :
                return new SourceObjectBindVarilableRESTApiImplProvider(voImpl);
            case PropertiesAvailableForCreate :
                return new PropertiesAvailableForCreateRESTApiImplProvider(voImpl);
            case PropertiesDisabledForEdit :
                return new PropertiesDisabledForEditRESTApiImplProvider(voImpl);
            case RESTResource :
                return new ResourcesRESTImplProvider(voImpl);
            case FieldSet :
                return new FieldSetsImplProvider(voImpl);
            case FieldSetField :
                return new FieldSetsFieldsImplProvider(voImpl);
            // From here on, the names appear only in this overload; the entity overload returns
            // null for each of them.
            case PredefinedDataType:
                return new PredefinedDataTypesRESTApiImplProvider(voImpl);
            case Usage:
                return new UsageVOImplProvider(voImpl);
            case AllRelationships:
                return new AllRelationshipRESTApiVOImplProvider(voImpl);
            // The dynamic choice list names build related-object providers: one for the related
            // object itself, and four that list the allowed display, additional display,
            // additional search and additional reference fields.
            case DynamicChoiceListRelatedObject:
                return new RelatedObjectRESTApiImplProvider(voImpl);
            case AllAllowedDisplayValueFields:
                return new AllRelatedObjectDisplayFieldRESTApiImplProvider(voImpl);
            case AllAllowedAdditionalDisplayValueFields:
                return new AllAddlDisplayFieldRESTApiImplProvider(voImpl);
            case AllAllowedAdditionalSearchFields:
                return new AllAddlSearchFieldRESTApiImplProvider(voImpl);
            case AllAllowedAdditionalReferenceFields:
                return new AllAddlReferenceFieldRESTApiImplProvider(voImpl);
            // Any constant not listed in this switch yields null rather than an exception, so a
            // new ResourceName value stays unserved until a case is added for it.
            default:
                return null;
        }
    }

    /**
     * Builds a new helper on every call. MDSRESTApiHelper holds no fields, so separate instances
     * behave alike.
     */
    @Override
    public RESTApiHelper getRESTApiHelper() {
        return new MDSRESTApiHelper();
    }
}
