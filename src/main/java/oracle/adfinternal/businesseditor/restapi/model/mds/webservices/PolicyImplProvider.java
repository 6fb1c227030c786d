/*
 * Serves rows and commands for the web-service policies attached to REST or SOAP data-control
 * connections. Listing (getUserDataForResources) reads the parent web service row's id and checks
 * the runtime type of its data control definition to choose REST or SOAP. It then returns at most
 * one row, which names the auth scheme derived from that connection's policies. Single-resource
 * lookup (getDataProviderForResource) checks the entity's connection id and policy name against
 * the fetched policies and returns an enum-keyed map. POST and DELETE are delegated to command
 * objects built around the entity, so those paths need an instance made with the entity
 * constructor.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.businesseditor.model.util.ADFRestDCHelper;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.delete.DELETEPolicy;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.post.POSTPolicy;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTAuthInfo;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPAuthInfo;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.RESTWebServiceEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

public class PolicyImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {

    /**
     * Set only by the view-object constructor; instances built from an entity keep it null.
     */
    private final ProgrammaticViewObjectImpl voImpl;

    /**
     * Passes null to super, so eoImpl is absent here; the command methods and
     * getDataProviderForResource cast eoImpl and therefore need an instance made by the other
     * constructor.
     */
    public PolicyImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    public PolicyImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }

    @Override
    public MacroCommand getPOSTCommand() {
        // eoImpl must be a PolicyEOImpl; any other entity type fails here with a
        // ClassCastException.
        return new POSTPolicy((PolicyEOImpl) eoImpl);
    }

    @Override
    public MacroCommand getDELETECommand() {
        return new DELETEPolicy((PolicyEOImpl) eoImpl);
    }
    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        // No PUT command exists for policies: the result is null rather than a command, so a
        // caller must handle null.
        return null;
    }

    /**
     * The key's first value is taken as the connection id and returned as the row's name
     * attribute. Example: a key of ("Conn1") whose definition exists gives [{name=Conn1}]; without
     * a definition the list is empty.
     */
    public List<Map> getUserDataByKey(Key key) {
        List<Map> data = new ArrayList<>();
        String name = (String) key.getKeyValues()[0];
        DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(name);
        if (dcDef != null) {
            data.add(Collections.singletonMap(PolicyEOImpl.AttributesEnum.name.name(), name));
        }
        return data;
    }

    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        List<Map> list = new ArrayList<>();
        RowContext rowContext = dataFilter.getRowContext();
        // The master row is the parent web service row; only a Map provider is read, and anything
        // else leaves the list empty.
        Object boDataProvider = rowContext.getMasterRowDataProvider();

        if (boDataProvider instanceof Map) {
            String id = (String) ((Map)boDataProvider).get(RESTWebServiceEOImpl.AttributesEnum.id.name());
            DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(id);
            // The runtime type of the definition selects the REST or SOAP path; a definition of
            // neither type, or none, gives an empty list.
            if (dcDef instanceof RestURLDCDefinition) {
                list = getPolicyList(id);
            } else if (dcDef instanceof WSDefinition) {
                list = getPolicyListSOAP(id);
            }
        }
        return list;
    }
    
    /**
     * @return Map containing policy information for rest datacontrols
     */
    private Map<Enum, Object> getPolicyMap(String connId, String policyName) {
        Map<Enum, Object> map = new HashMap<>();

        if (connId != null) {
            RestURLDCDefinition dcDef = RESTDCHelper.getRESTWebServiceDataControlReference(connId);
            String internalConnId = ADFRestDCHelper.getInternalConnectionName(dcDef);
            if (dcDef != null) {
                // The fetched map is keyed by policy name, with each policy's properties as the
                // value; only the keys are used here.
                Map<String, Map<String, String>> policyObj = (Map) RESTDCHelper.fetchPolicies(internalConnId);
                Set<String> keySet = policyObj.keySet();
                for (String policyKey : keySet) {
                    if (policyKey.equals(policyName)) {
                        // A match returns the connection id and policy name as the resource data;
                        // if nothing matches, the empty map below is returned, as it also is for a
                        // null connId or a missing REST definition.
                        return getPolicyDataEnumMap(policyName, connId);
                    }
                }
            }
        }
        return map;
    }
    
    /**
     * @return Map containing policy information for soap datacontrols
     */
    private Map<Enum, Object> getPolicyMapForSOAP(String connId, String policyName) {
        Map<Enum, Object> map = new HashMap<>();

        if (connId != null) {
            WSDefinition dcDef = SOAPDCHelper.getSOAPWebServiceDataControlReference(connId);
            if (dcDef != null) {
                String serviceName = dcDef.getServiceName().toString();
                String portName = SOAPDCHelper.getPortName(dcDef);
                WebServiceConnection wsConn = dcDef.getConnection();
                PolicySet localPolicySet =  SOAPDCHelper.fetchPolicySet(wsConn, serviceName, portName);
                // This list mixes several element kinds, so only PolicyReference entries are
                // compared, by their URI; a null policyName never matches.
                List<Object> policySetList = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference(); 
            
                for (Object policy : policySetList) {
                    if (policy instanceof PolicyReference) {
                        PolicyReference policyRef = (PolicyReference) policy;
                        if (policyName != null && policyName.equals(policyRef.getURI())) {
                            return getPolicyDataEnumMap(policyName, connId);
                        }
                    }
                } 
            }
        }
        return map;
    }
    
    private List<Map> getPolicyList(String id) {
        List<Map> pList = new ArrayList();
        if (id != null) {
            RestURLDCDefinition dcDef = RESTDCHelper.getRESTWebServiceDataControlReference(id);
            String internalConnId = ADFRestDCHelper.getInternalConnectionName(dcDef);
            if (dcDef != null) {
                Map<String, Map<String, String>> policyObj = (Map) RESTDCHelper.fetchPolicies(internalConnId);
                Set<String> keySet = policyObj.keySet();
                // Special case: when there are exactly two policy keys and one is this literal
                // policy name, the single row reports IDCS_OAUTH instead of mapping a key.
                if (keySet.size() == 2 && keySet.contains("oracle/http_oauth2_token_over_ssl_idcs_client_policy")) {
                    RESTAuthInfo authInfo = RESTAuthInfo.IDCS_OAUTH;
                    pList.add(getPolicyDataMap(authInfo.name(), id));
                }
                else {
                    // Otherwise only the first key in the key set's iteration order is mapped to
                    // an auth scheme, and the break stops after one row; an empty policy map
                    // yields an empty list.
                    for (String policyKey : keySet) {
                        RESTAuthInfo authInfo = RESTDCHelper.getAuthSchemeBasedOnPolicyName(policyKey);
                        pList.add(getPolicyDataMap(authInfo.name(), id));
                        break;
                    }
                }
            }
        }
        
        return pList;
    }
    
    private List<Map> getPolicyListSOAP(String id) {
        List<Map> pList = new ArrayList();
        if (id != null) {
            WSDefinition dcDef = SOAPDCHelper.getSOAPWebServiceDataControlReference(id);
            if (dcDef != null) {
                String serviceName = dcDef.getServiceName().toString();
                String portName = SOAPDCHelper.getPortName(dcDef);
                WebServiceConnection wsConn = dcDef.getConnection();
                PolicySet localPolicySet =  SOAPDCHelper.fetchPolicySet(wsConn, serviceName, portName);
                List<Object> policySetList = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference(); 
                // Only the first PolicyReference's URI is mapped to a SOAP auth scheme; the break
                // limits the result to one row, and a set without references gives an empty list.
                for (Object policy : policySetList) {
                    if (policy instanceof PolicyReference) {
                        PolicyReference policyRef = (PolicyReference) policy;
                        SOAPAuthInfo authInfo = SOAPDCHelper.getAuthSchemeBasedOnPolicyName(policyRef.getURI());
                        pList.add(getPolicyDataMap(authInfo.name(), id));
                        break;
                    }
                }
            }
        }
        return pList;
    }
    
    
    
    /**
     * String-keyed row form used by the listing paths, where the name attribute holds the auth
     * scheme's enum name rather than a policy URI.
     */
    private Map getPolicyDataMap(String policyId, String connId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(PolicyEOImpl.AttributesEnum.connectionId.name(), connId);
        map.put(PolicyEOImpl.AttributesEnum.name.name(), policyId);
        return map;
    }
    
    /**
     * Enum-keyed form returned from getDataProviderForResource when a stored policy name is
     * confirmed.
     */
    private Map<Enum, Object> getPolicyDataEnumMap(String policyId, String connId) {
        Map<Enum, Object> map = new HashMap<>();
        map.put(PolicyEOImpl.AttributesEnum.connectionId, connId);
        map.put(PolicyEOImpl.AttributesEnum.name, policyId);
        return map;
    }


    /**
     * Returns null when the connection's definition is neither REST nor SOAP. This differs from
     * the empty map returned when the definition exists but the policy is not found.
     */
    @Override
    public Map<Enum, Object> getDataProviderForResource() {
        PolicyEOImpl policy = (PolicyEOImpl) this.eoImpl;
        Map<Enum, Object> retMap = null;

        String id = policy.getConnectionId();
        DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(id);
        if (dcDef instanceof RestURLDCDefinition) {
            retMap = getPolicyMap(id, policy.getName());
        } else if (dcDef instanceof WSDefinition) {
            retMap = getPolicyMapForSOAP(id, policy.getName());
        }
        return retMap;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        // Tags log output from this provider with the web service policies functional area.
        return RESTBusinessEditorLogger.RESTFunctionalArea.WebServicePolicies;
    }
    

}
