package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import oracle.adf.businesseditor.model.util.ADFRestDCHelper;
import oracle.adf.businesseditor.model.views.RESTWebServiceMethodsRowImpl;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.share.ADFContext;
import oracle.adf.share.security.credentialstore.CredentialStore;
import oracle.adfdt.model.datacontrols.JUDTAdapterDataControl;
import oracle.adfdt.model.factories.adapter.DCAdapterFactory;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyPropertyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceMethodsEOImpl;
import oracle.adfinternal.model.adapter.ChildOperation;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.ide.net.URLFactory;
import oracle.jbo.JboException;
import oracle.wsm.policy.schema.orawsp.OverridePropertyType;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

/**
 * Provides methods to create, update, delete and retrieve the REST data controls of the application: the REST
 * connection each one calls, its methods (with their code samples in MDS), the policies attached to the
 * connection and their properties (with the credential keys they name); and the data control lookups and
 * etags shared with the SOAP web services.
 */
public final class RESTDCHelper {

    private static final String CLASS_NAME = RESTDCHelper.class.getName();
    private static final String REST_CONN_SUFFIX = "RestConn";
    private static final String CODE_SAMPLE = "_code_sample";
    private static final String MDS_LOCATION_PREFIX = "oramds:/";
    private static final String CSF_MAP = "oracle.wsm.security";
    private static final String CUSTOMER_KEY_PREFIX = "$CUSTOMER_$_CREATED_$_KEY__";

    private RESTDCHelper() {
    }

    /**
     * @return the MDS path of the data bindings registry (cpx) holding the web service data controls, or null
     * for the application's own
     */
    public static String getServiceResourceContainerPath() {
        return BusinessEditorSettings.getInstance().getServiceResourceContainerPath();
    }

    /** @return the package of the data control configuration ("&lt;package&gt;.DataControls") of web services */
    public static String getDefaultPackageNameForruntimeDataControls() {
        return BusinessEditorSettings.getInstance().getDefaultPackageName() + ".webservices";
    }

    /** @return the definition (REST or SOAP) of the data control of the id, or null */
    public static DataControlDefinition getDataControlDefinition(String dcId) {
        DataControl dc = getApplication().findDataControl(dcId);
        if (dc instanceof JUDTAdapterDataControl) {
            return ((JUDTAdapterDataControl)dc).getNativeDataControlDefinition();
        }
        return null;
    }

    /** @return the REST data control definition of the id, or null */
    public static RestURLDCDefinition getRESTWebServiceDataControlReference(String dcId) {
        DataControlDefinition dcDef = getDataControlDefinition(dcId);
        return dcDef instanceof RestURLDCDefinition ? (RestURLDCDefinition)dcDef : null;
    }

    /** @return the names of the REST data controls of the application */
    public static List<String> getAllRESTWebServiceDataControlReferences() {
        List<String> dcNames = new ArrayList<String>();
        for (String dcId : getApplication().getDataControlNames()) {
            RestURLDCDefinition dcDef = getRESTWebServiceDataControlReference(dcId);
            if (dcDef != null) {
                dcNames.add(dcDef.getName());
            }
        }
        return dcNames;
    }

    /**
     * @return the etag of the REST or SOAP data control of the id: a digest of its definition, connection,
     * methods and policies, which changes when any of them does; null when there is no such data control
     */
    public static String getEtagForWSConnection(String dcId) {
        DataControlDefinition dcDef = getDataControlDefinition(dcId);
        StringBuilder state = new StringBuilder();
        if (dcDef instanceof RestURLDCDefinition) {
            RestURLDCDefinition restDef = (RestURLDCDefinition)dcDef;
            state.append(restDef.getName()).append('|').append(restDef.getConnectionName()).append('|')
                .append(getURLWithResourcePath(restDef.getName()));
            for (ChildOperation op : restDef.getAllChildOperations()) {
                state.append("|op:").append(op.getID()).append(',').append(op.getHttpMethod()).append(',')
                    .append(op.getChildMediaType()).append(',').append(op.getInputXSDLoc()).append(',')
                    .append(op.getXSDLocation()).append(',').append(readCodeSample(op.getInputXSDLoc(), op))
                    .append(',').append(readCodeSample(op.getXSDLocation(), op));
            }
            state.append("|policies:").append(fetchPolicies(restDef.getConnectionName()));
        } else if (dcDef instanceof WSDefinition) {
            WSDefinition wsDef = (WSDefinition)dcDef;
            String serviceName = wsDef.getServiceName().toString();
            String portName = SOAPDCHelper.getPortName(wsDef);
            state.append(wsDef.getName()).append('|').append(wsDef.getWSDL()).append('|')
                .append(wsDef.getUseWSDLIdentity()).append('|').append(serviceName).append('|').append(portName)
                .append('|').append(wsDef.getConnection().getJndiName()).append("|policies:");
            for (Object policy : SOAPDCHelper.fetchPolicySet(wsDef.getConnection(), serviceName, portName)
                                             .getPolicySetReferenceOrIntentMapOrPolicyReference()) {
                if (policy instanceof PolicyReference) {
                    state.append(((PolicyReference)policy).getURI()).append('{');
                    for (OverridePropertyType property : ((PolicyReference)policy).getOverrideProperty()) {
                        state.append(property.getName()).append('=').append(property.getValue()).append(';');
                    }
                    state.append('}');
                }
            }
        } else {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(state.toString().getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new JboException(e);
        }
    }

    /** @return the URL of the REST data control's resource: its connection's URL and its resource path */
    public static String getURLWithResourcePath(String dcName) {
        RestURLDCDefinition dcDef = getRESTWebServiceDataControlReference(dcName);
        RestConnection connection = dcDef == null ? null : lookupConnection(dcDef.getConnectionName());
        if (connection == null) {
            return null;
        }
        return connection.getResourcePatternURL().toExternalForm() + dcDef.getResourcePath();
    }

    /** @return the scheme of the policy of the URI, or NONE */
    public static RESTAuthInfo getAuthSchemeBasedOnPolicyName(String policyName) {
        RESTAuthInfo[] authSchemes = RESTAuthInfo.values();
        for (RESTAuthInfo item : authSchemes) {
            if (item.getPolicyName().equals(policyName)) {
                return item;
            }
        }
        return authSchemes[0];
    }

    /**
     * @return the policies attached to the REST connection, in attach order: policy URI -> its override
     * properties (name -> value), in new maps the caller may change; null when there is no such connection
     */
    public static Map<String, Map<String, String>> fetchPolicies(String connectionName) {
        RestConnection connection = lookupConnection(connectionName);
        if (connection == null) {
            return null;
        }
        Map<String, Map<String, String>> policies = new LinkedHashMap<String, Map<String, String>>();
        for (PolicyReference policyRef : connection.getPolicyReferences()) {
            Map<String, String> overrides = new LinkedHashMap<String, String>();
            for (OverridePropertyType property : policyRef.getOverrideProperty()) {
                overrides.put(property.getName(), property.getValue());
            }
            policies.put(policyRef.getURI(), overrides);
        }
        return policies;
    }

    /** (Re)creates the REST connection of the name for the URL with exactly these policies attached. */
    public static void createRestConnectionWithPolicyReferences(String connectionName, String url,
                                                                List<PolicyReference> policyReferences) throws Exception {
        ADFRestDCHelper.addPolicy(connectionName, url, policyReferences);
    }

    /** Stores the user name and password under the key in the credential store of the policies. */
    public static void createCSFKey(String key, String userName, String password) {
        CredentialStore.storeCredential(CSF_MAP, key, userName, password.toCharArray());
    }

    /**
     * Registers a REST web service: a REST connection to the server of the row's url and a REST data control,
     * named by the row's id, for the resource path of the url.
     */
    public static void createAndSaveRestDC(RESTWebServiceEOImpl restRow) {
        String id = restRow.getid();
        String url = restRow.geturl();
        if (id == null || url == null) {
            MessageUtil.raiseClientError(CLASS_NAME, "ERR_ID_AND_URL_REQUIRED", null);
        }
        MDSModelDesignTimeContext ctx = new MDSModelDesignTimeContext(getServiceResourceContainerPath());
        Application application = ctx.getApplication();
        if (application.findDataControl(id) != null) {
            MessageUtil.raiseClientError(CLASS_NAME, "DC_EXISTS", new String[] { id });
        }
        String[] serverAndPath = splitResourceURL(url);
        String connectionName = id + REST_CONN_SUFFIX + '_' + System.currentTimeMillis();
        try {
            ADFRestDCHelper.addPolicy(connectionName, serverAndPath[0], new ArrayList<PolicyReference>());
        } catch (NamingException e) {
            throw new JboException(e);
        }
        RestURLDCDefinition dcDef = new RestURLDCDefinition(id, connectionName, serverAndPath[1]);
        DataControl dataControl =
            new DCAdapterFactory().createDataControl(ctx, dcDef, getDefaultPackageNameForruntimeDataControls() + ".DataControls",
                                                     null);
        dataControl.setDesigntimeContext(ctx);
        application.installDataControl(dataControl);
    }

    /**
     * Points the REST data control of the row's id at the row's url: its connection (keeping the policies
     * attached) at the server and the data control (keeping its methods) at the resource path.
     */
    public static void updateRestDC(RESTWebServiceEOImpl restRow) {
        RestURLDCDefinition dcDef = findRESTDataControl(restRow.getid());
        String[] serverAndPath = splitResourceURL(restRow.geturl());
        try {
            createRestConnectionWithPolicyReferences(dcDef.getConnectionName(), serverAndPath[0],
                                                     lookupConnection(dcDef.getConnectionName()).getPolicyReferences());
        } catch (Exception e) {
            throw new JboException(e);
        }
        dcDef.setResourcePath(serverAndPath[1]);
    }

    /** Removes the REST data control of the row's id, its methods' code samples and its connection. */
    public static void processremoveDC(RESTWebServiceEOImpl restRow) {
        String id = restRow.getid();
        MDSModelDesignTimeContext ctx = new MDSModelDesignTimeContext(getServiceResourceContainerPath());
        Application application = ctx.getApplication();
        RestURLDCDefinition dcDef = findRESTDataControl(id);
        JUDTAdapterDataControl dataControl = (JUDTAdapterDataControl)application.findDataControl(id);

        String referencePath = dataControl.getReferencePath();
        String configPath = referencePath.substring(0, referencePath.lastIndexOf('.')) + ".DataControls";
        ctx.getConfigurationService().findConfiguration(configPath)
           .removeDataControl(referencePath.substring(referencePath.lastIndexOf('.') + 1));
        application.removeDataControl(dataControl.getId());

        List<String> sampleLocations = new ArrayList<String>();
        for (ChildOperation op : dcDef.getAllChildOperations()) {
            sampleLocations.addAll(Arrays.asList(op.getInputXSDLoc(), op.getXSDLocation()));
        }
        removeUnusedCodeSamples(null, sampleLocations);
        try {
            ADFContext.getCurrent().getSharedConnectionsContext().unbind(dcDef.getConnectionName());
        } catch (NamingException e) {
            throw new JboException(e);
        }
    }

    /** Adds the row's method to its REST data control. */
    public static void addRESTDCMethod(RESTWebServiceMethodsEOImpl methodRow) {
        RestURLDCDefinition dcDef = findRESTDataControl(methodRow.getResourceId());
        String displayName = methodRow.getDisplayName();
        if (displayName == null || methodRow.getMethodName() == null) {
            MessageUtil.raiseClientError(CLASS_NAME, "ERR_METHOD_REQUIRED", null);
        }
        if (findChildOperation(dcDef, displayName) != null) {
            MessageUtil.raiseClientError(CLASS_NAME, "METHOD_EXISTS", new String[] { displayName, dcDef.getName() });
        }
        ChildOperation op = new ChildOperation(displayName);
        setOperation(op, methodRow);
        dcDef.addChildOperation(op);
    }

    /** Changes the method of the row's display name in its REST data control to the row's values. */
    public static void updateRESTDCMethod(RESTWebServiceMethodsEOImpl methodRow) {
        RestURLDCDefinition dcDef = findRESTDataControl(methodRow.getResourceId());
        ChildOperation op = findExistingChildOperation(dcDef, methodRow.getDisplayName());
        List<String> oldLocations = Arrays.asList(op.getInputXSDLoc(), op.getXSDLocation());
        setOperation(op, methodRow);
        removeUnusedCodeSamples(dcDef, oldLocations);
    }

    /** Removes the method of the row's display name from its REST data control. */
    public static void deleteRESTDCMethod(RESTWebServiceMethodsEOImpl methodRow) {
        RestURLDCDefinition dcDef = findRESTDataControl(methodRow.getResourceId());
        ChildOperation op = findExistingChildOperation(dcDef, methodRow.getDisplayName());
        dcDef.removeChildOperation(op.getID());
        removeUnusedCodeSamples(dcDef, Arrays.asList(op.getInputXSDLoc(), op.getXSDLocation()));
    }

    /**
     * Attaches the policy to the REST connection of the policy's data control, in place of the policies
     * attached before.
     * @throws Exception when the policy cannot be attached
     */
    public static void addPolicyToRESTConnection(PolicyEOImpl policyImpl) throws Exception {
        getSupportedAuthInfo(policyImpl.getName()).attachPolicy(getConnectionName(policyImpl.getConnectionId()));
    }

    /**
     * Removes the policies from the REST connection of the policy's data control.
     * @throws Exception when the policies cannot be removed
     */
    public static void deletePolicyFromRESTConnection(PolicyEOImpl policyImpl) throws Exception {
        getSupportedAuthInfo(policyImpl.getName()).removePolicy(getConnectionName(policyImpl.getConnectionId()));
    }

    /**
     * Sets the property of the policy on the REST connection of the property's data control; a credential key
     * given with a user name and password is created in the credential store first.
     * @throws Exception when the property cannot be set
     */
    public static void addPolicyPropertyToRESTConnection(PolicyPropertyEOImpl policyPropertyImpl) throws Exception {
        String policyName = policyPropertyImpl.getPolicyName();
        String propertyName = policyPropertyImpl.getName();
        String propertyValue = policyPropertyImpl.getValue();
        String userName = policyPropertyImpl.getUserName();
        String password = policyPropertyImpl.getPassword();
        RESTAuthInfo authInfo = getSupportedAuthInfo(policyName);
        if (!authInfo.isSupportedPolicyProperty(propertyName)) {
            MessageUtil.raiseClientError(CLASS_NAME, "PROPERTY_NOT_SUPPORTED", new String[] { propertyName, policyName });
        }
        String connectionName = getConnectionName(policyPropertyImpl.getConnectionId());
        if (("csf-key".equals(propertyName) || "oauth2.client.csf.key".equals(propertyName)) && userName != null &&
            password != null) {
            propertyValue = CUSTOMER_KEY_PREFIX + propertyValue;
            createCSFKey(propertyValue, userName, password);
        }
        authInfo.configurePolicyProperties(connectionName, propertyName, propertyValue);
    }

    /**
     * Removes the property of the name from the policies of the REST connection of the property's data control.
     * @throws Exception when the property cannot be removed
     */
    public static void deletePolicyPropertyFromRESTConnection(PolicyPropertyEOImpl policyPropertyImpl) throws Exception {
        String connectionName = getConnectionName(policyPropertyImpl.getConnectionId());
        List<PolicyReference> policyRefs = new ArrayList<PolicyReference>();
        for (Map.Entry<String, Map<String, String>> policy : fetchPolicies(connectionName).entrySet()) {
            policy.getValue().remove(policyPropertyImpl.getName());
            PolicyReference policyRef = new PolicyReference();
            ADFRestDCHelper.preparePolicyRef(policy.getKey(), policy.getValue(), policyRef);
            policyRefs.add(policyRef);
        }
        RestConnection connection = lookupConnection(connectionName);
        createRestConnectionWithPolicyReferences(connectionName, connection.getResourcePatternURL().toExternalForm(),
                                                 policyRefs);
    }

    private static Application getApplication() {
        return new MDSModelDesignTimeContext(getServiceResourceContainerPath()).getApplication();
    }

    /** The REST data control of the id; a client error when there is none. */
    private static RestURLDCDefinition findRESTDataControl(String dcId) {
        RestURLDCDefinition dcDef = getRESTWebServiceDataControlReference(dcId);
        if (dcDef == null) {
            MessageUtil.raiseClientError(CLASS_NAME, "DC_NOT_FOUND", new String[] { dcId });
        }
        return dcDef;
    }

    private static String getConnectionName(String dcId) {
        return ADFRestDCHelper.getInternalConnectionName(findRESTDataControl(dcId));
    }

    private static RESTAuthInfo getSupportedAuthInfo(String policyName) {
        if (!RESTAuthInfo.contains(policyName)) {
            MessageUtil.raiseClientError(CLASS_NAME, "POLICY_NOT_SUPPORTED", new String[] { policyName });
        }
        return RESTAuthInfo.valueOf(policyName);
    }

    private static ChildOperation findChildOperation(RestURLDCDefinition dcDef, String id) {
        for (ChildOperation op : dcDef.getAllChildOperations()) {
            if (op.getID().equals(id)) {
                return op;
            }
        }
        return null;
    }

    private static ChildOperation findExistingChildOperation(RestURLDCDefinition dcDef, String id) {
        ChildOperation op = findChildOperation(dcDef, id);
        if (op == null) {
            MessageUtil.raiseClientError(CLASS_NAME, "METHOD_NOT_FOUND", new String[] { id, dcDef.getName() });
        }
        return op;
    }

    /** Sets the row's HTTP method, media type ("XSD" for XML, else "JSON") and payload locations on the operation. */
    private static void setOperation(ChildOperation op, RESTWebServiceMethodsEOImpl methodRow) {
        String restId = methodRow.getResourceId();
        String httpMethod = methodRow.getMethodName();
        String mediaType = "XML".equals(methodRow.getFormatType()) ? "XSD" : "JSON";
        op.setHttpMethod(httpMethod);
        op.setChildMediaType(mediaType);
        op.setInputXSDLoc(getPayloadLocation(restId, httpMethod, mediaType, methodRow.getRequestPayLoadType(),
                                             methodRow.getRequestSchema(), methodRow.getRequestCodeSample(),
                                             RESTWebServiceMethodsRowImpl.AttributesEnum.RequestCodeSample));
        op.setXSDLocation(getPayloadLocation(restId, httpMethod, mediaType, methodRow.getResponsePayLoadType(),
                                             methodRow.getResponseSchema(), methodRow.getResponseCodeSample(),
                                             RESTWebServiceMethodsRowImpl.AttributesEnum.ResponseCodeSample));
    }

    /**
     * The location of a payload: the schema URL, or for a code sample the "oramds:" location of the sample,
     * stored in MDS at the path the methods provider reads it from.
     */
    private static String getPayloadLocation(String restId, String httpMethod, String mediaType, String payLoadType,
                                             String schema, String codeSample,
                                             RESTWebServiceMethodsRowImpl.AttributesEnum sampleKind) {
        if (!CODE_SAMPLE.equals(payLoadType)) {
            return schema;
        }
        if (codeSample == null) {
            return null;
        }
        String mode = "JSON".equals(mediaType) ? "JSON" : "XML";
        String path = ADFRestDCHelper.getSchemaMdsPath(restId, httpMethod, mode, restId + sampleKind.name() + CODE_SAMPLE +
                                                       ("JSON".equals(mode) ? ".json" : ".xml"));
        try {
            ADFRestDCHelper.saveSchemaDocumentToMDS(path, mode, codeSample);
        } catch (Exception e) {
            throw new JboException(e);
        }
        return MDS_LOCATION_PREFIX + path;
    }

    /** Removes the code samples of the locations that no operation of the data control (if any) still uses. */
    private static void removeUnusedCodeSamples(RestURLDCDefinition dcDef, List<String> locations) {
        for (String location : locations) {
            if (location == null || !location.startsWith(MDS_LOCATION_PREFIX)) {
                continue;
            }
            boolean used = false;
            if (dcDef != null) {
                for (ChildOperation op : dcDef.getAllChildOperations()) {
                    used |= location.equals(op.getInputXSDLoc()) || location.equals(op.getXSDLocation());
                }
            }
            if (!used) {
                ADFRestDCHelper.removeSchemaDocumentFromMDS(location.substring(MDS_LOCATION_PREFIX.length()));
            }
        }
    }

    /** The text of the code sample at the location, or null for a schema URL or a sample that is missing. */
    private static String readCodeSample(String location, ChildOperation op) {
        if (location == null || !location.startsWith(MDS_LOCATION_PREFIX)) {
            return null;
        }
        try {
            return ADFRestDCHelper.getSchemaDocumentFromMDS(location.substring(MDS_LOCATION_PREFIX.length()),
                                                            "JSON".equals(op.getChildMediaType()) ? "JSON" : "XML");
        } catch (Exception e) {
            return null;
        }
    }

    /** The server part and the resource path of a resource URL. */
    private static String[] splitResourceURL(String url) {
        URL parsed = URLFactory.newURL(url);
        String authority = parsed.getAuthority();
        String server = parsed.getProtocol() + "://" + (authority == null ? "" : authority);
        if (authority != null && url.startsWith(server)) {
            return new String[] { server, url.substring(server.length()) };
        }
        return new String[] { url, "" };
    }

    /** The REST connection bound under the name, or null. */
    private static RestConnection lookupConnection(String connectionName) {
        if (connectionName == null) {
            return null;
        }
        try {
            return (RestConnection)ADFContext.getCurrent().getSharedConnectionsContext().lookup(connectionName);
        } catch (NameNotFoundException e) {
            return null;
        } catch (NamingException e) {
            throw new JboException(e);
        }
    }
}
