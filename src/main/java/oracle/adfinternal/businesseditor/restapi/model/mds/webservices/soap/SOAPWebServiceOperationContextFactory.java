/*
 * Builds the OperationContext that describes a change to a SOAP web-service registration, using
 * the entity row that is being added, edited or removed. Each public method pairs one Operation
 * value (RegisterWebService, EditWebServiceRegistration or DeregisterWebService) with a string map
 * of the row's identifying attributes. The private create method passes both to
 * OperationContextFactory.createWebServiceContext. The class keeps no state, so its methods can be
 * called in any order.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap;

import java.util.HashMap;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyPropertyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;

public final class SOAPWebServiceOperationContextFactory
{
    public static OperationContext createForAdd(SOAPWebServiceEOImpl restws)
    {
        return create(OperationContext.Operation.RegisterWebService, createMapFromAttributesForSOAP(restws));
    }

    public static OperationContext createForEdit(SOAPWebServiceEOImpl restws)
    {
        return create(OperationContext.Operation.EditWebServiceRegistration, createMapFromAttributesForSOAP(restws));
    }


    /**
     * Policy edits are reported as an edit of the owning web-service registration, so the context
     * carries the policy's connection id and none of the policy's own fields.
     */
    public static OperationContext createForEditPolicy(PolicyEOImpl restws)
    {
        return create(OperationContext.Operation.EditWebServiceRegistration, createMapFromAttributesForSOAPPolicy(restws));
    }

    public static OperationContext createForEditPolicyProperty(PolicyPropertyEOImpl restws)
    {
        return create(OperationContext.Operation.EditWebServiceRegistration, createMapFromAttributesForSOAPPolicy(restws));
    }

    public static OperationContext createForRemove(SOAPWebServiceEOImpl restws)
    {
        return create(OperationContext.Operation.DeregisterWebService, createMapFromAttributesForSOAP(restws));
    }

    private static final OperationContext create(OperationContext.Operation oper,
                                                 HashMap<String, String> props)
    {
        return OperationContextFactory.createWebServiceContext(oper, props);
    }

    /**
     * Map keys are the toString values of the attribute enum constants, so a reader of the context
     * looks values up by attribute name, for example the key for id holds row.getid().
     */
    private static HashMap<String, String>  createMapFromAttributesForSOAP(SOAPWebServiceEOImpl row)
    {
        HashMap<String,String> props = new HashMap<String, String>(2);
        props.put(SOAPWebServiceEOImpl.AttributesEnum.id.toString(),row.getid());
        props.put(SOAPWebServiceEOImpl.AttributesEnum.wsdlUrl.toString(),row.getwsdlUrl());
        // The flag is stored in its string form, and getuseWSDLIdentity must return non-null or
        // toString throws NullPointerException.
        props.put(SOAPWebServiceEOImpl.AttributesEnum.useWSDLIdentity.toString(),row.getuseWSDLIdentity().toString());
        return props;
    }


    /**
     * Only the connection id is placed in the map, so the context names which registration the
     * policy belongs to.
     */
    private static HashMap<String, String>  createMapFromAttributesForSOAPPolicy(PolicyEOImpl row)
    {
        HashMap<String,String> props = new HashMap<String, String>(1);
        // The connection id goes under the web service's id key, the same key
        // createMapFromAttributesForSOAP uses for a service row's id.
        props.put(SOAPWebServiceEOImpl.AttributesEnum.id.toString(), row.getConnectionId());
        return props;
    }

    private static HashMap<String, String>  createMapFromAttributesForSOAPPolicy(PolicyPropertyEOImpl row)
    {
        HashMap<String,String> props = new HashMap<String, String>(1);
        // The key here is the policy property's own connectionId attribute name, not the web
        // service's id key.
        props.put(PolicyPropertyEOImpl.AttributesEnum.connectionId.toString(), row.getConnectionId());

        return props;
    }
}
