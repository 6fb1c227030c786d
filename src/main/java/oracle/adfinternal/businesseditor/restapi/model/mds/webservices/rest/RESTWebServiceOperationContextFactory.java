/*
 * Builds OperationContext objects for adding, editing and removing REST web service registrations,
 * their policies, policy properties and methods. Each public method picks an Operation and turns
 * the row into a string map keyed by attribute enum constants. It passes both through create to
 * OperationContextFactory.createWebServiceContext. Policy edits, policy property edits, and method
 * adds and edits all report EditRESTWebServiceRegistration, while service removal and method
 * removal report DeregisterRESTWebService with different maps.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest;

import java.util.HashMap;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.OperationContext.Operation;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyPropertyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;

/*
 * The internal factory to create Operation Context
 */
public final class RESTWebServiceOperationContextFactory {

    /**
     * The map for a service row holds two entries, its id and its url.
     */
    public static OperationContext createForAdd(RESTWebServiceEOImpl restws) {
        return create(Operation.RegisterRESTWebService, createMapFromAttributesForREST(restws));
    }
    public static OperationContext createForEdit(RESTWebServiceEOImpl restws) {
        return create(Operation.EditRESTWebServiceRegistration, createMapFromAttributesForREST(restws));
    }
    /**
     * A policy edit is reported as an edit of the whole registration, with only the connection id
     * in the map.
     */
    public static OperationContext createForEditPolicy(PolicyEOImpl restws) {
        return create(Operation.EditRESTWebServiceRegistration, createMapFromAttributesForREST(restws));
    }
    public static OperationContext createForEditPolicyProperty(PolicyPropertyEOImpl restws) {
        return create(Operation.EditRESTWebServiceRegistration, createMapFromAttributesForREST(restws));
    }
    /**
     * Removal carries the same id and url map that add and edit use; only the operation differs.
     */
    public static OperationContext createForRemove(RESTWebServiceEOImpl restws) {
        return create(Operation.DeregisterRESTWebService, createMapFromAttributesForREST(restws));
    }
    /**
     * All public methods funnel through this one call, so the way contexts are built can be
     * changed in a single place.
     */
    private static final OperationContext create(Operation oper, HashMap<String,String> props) {
        return OperationContextFactory.createWebServiceContext(oper,props);
    }
    private static HashMap<String,String> createMapFromAttributesForREST(RESTWebServiceEOImpl row) {
        HashMap<String,String> props = new HashMap<String,String>(2);
        props.put(RESTWebServiceEOImpl.AttributesEnum.id.toString(), row.getid());
        props.put(RESTWebServiceEOImpl.AttributesEnum.url.toString(), row.geturl());
        return props;
    }
    /**
     * The policy's connection id is stored under the service's id key, so a consumer reads it
     * exactly as it would a service row's id.
     */
    private static HashMap<String,String> createMapFromAttributesForREST(PolicyEOImpl row) {
        HashMap<String,String> props = new HashMap<String,String>(1);
        props.put(RESTWebServiceEOImpl.AttributesEnum.id.toString(), row.getConnectionId());
        return props;
    }
    /**
     * Unlike the policy map, the connection id here is stored under the policy property's own
     * connectionId key.
     */
    private static HashMap<String,String> createMapFromAttributesForREST(PolicyPropertyEOImpl row) {
        HashMap<String,String> props = new HashMap<String,String>(1);
        props.put(PolicyPropertyEOImpl.AttributesEnum.connectionId.toString(), row.getConnectionId());
        return props;
    }
    /**  RESTWebServiceMethodsEOImpl operations */

    public static OperationContext createForAdd(RESTWebServiceMethodsEOImpl restws) {
        // Adding a method is reported as an edit of its registration, carrying the full method
        // map.
        return create(Operation.EditRESTWebServiceRegistration,createMapFromAttributesForRESTMethod(restws));
    }
    public static OperationContext createForEdit(RESTWebServiceMethodsEOImpl restws) {
        return create(Operation.EditRESTWebServiceRegistration,createMapFromAttributesForRESTMethod(restws));
    }
    public static OperationContext createForRemove(RESTWebServiceMethodsEOImpl restws) {
        // Method removal reports deregistration, with the reduced two-entry map.
        return create(Operation.DeregisterRESTWebService,createMapFromAttributesForRESTMethodRemove(restws));
    }
    /**
     * Each getter value is stored as is, and HashMap accepts nulls, so an unset attribute appears
     * as a key with a null value.
     */
    private static HashMap<String,String> createMapFromAttributesForRESTMethod(RESTWebServiceMethodsEOImpl row) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.resourceId.name(), row.getResourceId());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.displayName.name(), row.getDisplayName());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.methodName.name(), row.getMethodName());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType.name(), row.getRequestPayLoadType());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType.name(), row.getResponsePayLoadType());
        // methodIncluded is always "true" here, whatever the row holds.
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.methodIncluded.name(), "true");
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.formatType.name(), row.getFormatType());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestCodeSample.name(), row.getRequestCodeSample());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestPayLoadType.name(), row.getRequestPayLoadType());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.requestSchema.name(), row.getRequestSchema());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responseCodeSample.name(), row.getResponseCodeSample());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responsePayLoadType.name(), row.getResponsePayLoadType());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.responseSchema.name(), row.getResponseSchema());
        return map;
    }
    /**
     * Only resourceId and displayName are sent for a method removal; payload, schema and sample
     * attributes are left out.
     */
    private static HashMap<String,String> createMapFromAttributesForRESTMethodRemove(RESTWebServiceMethodsEOImpl row) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.resourceId.name(), row.getResourceId());
        map.put(RESTWebServiceMethodsEOImpl.AttributesEnum.displayName.name(), row.getDisplayName());
        return map;
    }
    
}
