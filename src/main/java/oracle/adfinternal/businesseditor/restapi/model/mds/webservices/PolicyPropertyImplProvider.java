/*
 * Serves rows and commands for the properties of web-service policies on REST or SOAP data-control
 * connections. Listing reads the connection id and policy name from the parent policy row and
 * picks REST or SOAP by the definition's runtime type. It then emits one string-keyed row per
 * property found. Single-resource lookup resolves the entity's connection id, policy name and
 * property name to an enum-keyed map that carries the property's value. REST properties come from
 * the nested map returned by RESTDCHelper.fetchPolicies, and SOAP properties from the override
 * properties on PolicyReference entries of the fetched PolicySet. POST and DELETE are delegated to
 * command objects that wrap the entity.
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
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.property.delete.DELETEPolicyProperty;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.policy.property.post.POSTPolicyProperty;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap.SOAPDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyPropertyEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.wsm.policy.schema.orawsp.OverridePropertyType;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

public class PolicyPropertyImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {

    /**
     * Set only by the view-object constructor; instances built from an entity keep it null.
     */
    private final ProgrammaticViewObjectImpl voImpl;

    public PolicyPropertyImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    /**
     * Use this constructor for the command methods and getDataProviderForResource, since they cast
     * eoImpl, which the view-object constructor leaves null.
     */
    public PolicyPropertyImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }

    @Override
    public MacroCommand getPOSTCommand() {
        // eoImpl must be a PolicyPropertyEOImpl, otherwise the cast throws ClassCastException.
        return new POSTPolicyProperty((PolicyPropertyEOImpl) eoImpl);
    }

    @Override
    public MacroCommand getDELETECommand() {
        return new DELETEPolicyProperty((PolicyPropertyEOImpl) eoImpl);
    }
    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        // No PUT command exists for policy properties: null is returned, so a caller must handle
        // null.
        return null;
    }

    public List<Map> getUserDataByKey(Key key) {
        // Lookup by key is not supported; properties are reachable only as children of a policy
        // row, through getUserDataForResources.
        return Collections.emptyList();
    }

    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        List<Map> list = new ArrayList<>();
        RowContext rowContext = dataFilter.getRowContext();
        // The master row is the parent policy row; its connectionId and name attributes select the
        // connection and the policy.
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        
        if (boDataProvider instanceof Map) {
            String connId = (String) ((Map)boDataProvider).get(PolicyEOImpl.AttributesEnum.connectionId.name());
            String policyName = (String) ((Map)boDataProvider).get(PolicyEOImpl.AttributesEnum.name.name());
            DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(connId);
            // The runtime type of the definition picks the REST or SOAP listing; any other type,
            // or no definition, leaves the list empty.
            if (dcDef instanceof RestURLDCDefinition) {
                list = getPolicyPropertyList(connId, policyName);
            } else if (dcDef instanceof WSDefinition) {
                list = getPolicyPropertyListForSOAP(connId, policyName);
            }
        }
        return list;
    }

    
    /**
     * @return Map containing policyProperty information for rest datacontrols
     */
    private Map<Enum, Object> getPolicyPropertyMap(String connId, String policyName, String propertyName) {
        Map<Enum, Object> map = new HashMap<>();

        if (connId != null) {
            RestURLDCDefinition dcDef = RESTDCHelper.getRESTWebServiceDataControlReference(connId);
            String internalConnId = ADFRestDCHelper.getInternalConnectionName(dcDef);
            if (dcDef != null) {
                Map<String, Map<String, String>> policyObj = (Map) RESTDCHelper.fetchPolicies(internalConnId);
                Map<String, String> propertiesMap;
                Set<String> keySet = policyObj.keySet();
                for (String policyKey : keySet) {
                    propertiesMap = policyObj.get(policyKey);
                    // A policy with a null property map contributes nothing, so the search moves
                    // on to the next policy.
                    if (propertiesMap != null) {
                        Set<String> propertyKeySet = propertiesMap.keySet();
                        for (String policyPropertyKey : propertyKeySet) {
                            if (policyPropertyKey.equals(propertyName)) {
                                // The first match ends the search; if nothing matches, the empty
                                // map below is returned, as it also is for a null connId or a
                                // missing REST definition.
                                return getPolicyPropertyDataEnumMap(policyName, connId, policyPropertyKey, propertiesMap.get(policyPropertyKey));
                            }
                        }
                    }
                }
            }
        }
        return map;
    }
    
    /**
     * @return Map containing policyProperty information for soap datacontrols
     */
    private Map<Enum, Object> getPolicyPropertyMapForSOAP(String connId, String policyName, String propertyName) {
        Map<Enum, Object> map = new HashMap<>();

        if (connId != null) {
            WSDefinition dcDef = SOAPDCHelper.getSOAPWebServiceDataControlReference(connId);
            if (dcDef != null) {
                String serviceName = dcDef.getServiceName().toString();
                String portName = SOAPDCHelper.getPortName(dcDef);
                WebServiceConnection wsConn = dcDef.getConnection();
                PolicySet localPolicySet =  SOAPDCHelper.fetchPolicySet(wsConn, serviceName, portName);
                List<Object> policySetList = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference(); 
            
                for (Object policy : policySetList) {
                    if (policy instanceof PolicyReference) {
                        PolicyReference policyRef = (PolicyReference) policy;
                        if (policyName != null && policyName.equals(policyRef.getURI())) {
                            // A reference with a null override list is skipped, so the empty map
                            // is returned unless a later reference matches.
                            List<OverridePropertyType> overrides = policyRef.getOverrideProperty();
                            if (overrides != null) {
                                for (OverridePropertyType property : overrides) {
                                    if (property.getName().equals(propertyName)) {
                                        return getPolicyPropertyDataEnumMap(policyName, connId, propertyName, property.getValue());
                                    }
                                }
                            }
                        }
                    }
                } 
            }
        }
        return map;
    }
    
    /**
     * Collects the override properties of every PolicyReference in the set, not only the one whose
     * URI equals policyName; each row is tagged with the requested policyName. Example: two
     * references carrying two and one overrides give three rows.
     */
    private List<Map> getPolicyPropertyListForSOAP(String connId, String policyName) {
        List<Map> pList = new ArrayList();
        if (connId != null) {
            WSDefinition dcDef = SOAPDCHelper.getSOAPWebServiceDataControlReference(connId);
            if (dcDef != null) {
                String serviceName = dcDef.getServiceName().toString();
                String portName = SOAPDCHelper.getPortName(dcDef);
                WebServiceConnection wsConn = dcDef.getConnection();
                PolicySet localPolicySet =  SOAPDCHelper.fetchPolicySet(wsConn, serviceName, portName);
                List<Object> policySetList = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference(); 
            
                for (Object policy : policySetList) {
                    if (policy instanceof PolicyReference) {
                        PolicyReference policyRef = (PolicyReference) policy;
                            List<OverridePropertyType> overrides = policyRef.getOverrideProperty();
                            // Null override lists are skipped, so a reference without overrides
                            // adds no rows.
                            if (overrides != null) {
                                for (OverridePropertyType property : overrides) {
                                    pList.add(getPolicyPropertyDataMap(policyName, connId, property.getName(), property.getValue()));
                                }
                            }
                    }
                } 
            }
        }
        return pList;
    }
    
    /**
     * Emits one row for each property across all fetched policies' maps, each tagged with the
     * requested policyName; policies whose property map is null add nothing, and a null connId
     * gives an empty list.
     */
    private List<Map> getPolicyPropertyList(String connId, String policyName) {
        List<Map> pList = new ArrayList();
        
        if (connId != null) {
            RestURLDCDefinition dcDef = RESTDCHelper.getRESTWebServiceDataControlReference(connId);
            String internalConnId = ADFRestDCHelper.getInternalConnectionName(dcDef);
            if (dcDef != null) {
                Map<String, Map<String, String>> policyObj = (Map) RESTDCHelper.fetchPolicies(internalConnId);
                Map<String, String> propertiesMap;
                Set<String> keySet = policyObj.keySet();
                for (String policyKey : keySet) {
                    propertiesMap = policyObj.get(policyKey);
                    if (propertiesMap != null) {
                        Set<String> propertyKeySet = propertiesMap.keySet();
                        for (String policyPropertyKey : propertyKeySet) {
                            pList.add(getPolicyPropertyDataMap(policyName, connId, policyPropertyKey, propertiesMap.get(policyPropertyKey)));
                        }
                    }
                }
            }
        }
        return pList;
    }

    /**
     * String-keyed row form used by the listings, with attribute names taken from
     * PolicyPropertyEOImpl's attribute enum.
     */
    private Map getPolicyPropertyDataMap(String policyId, String connId, String propertyName, String propertyValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(PolicyPropertyEOImpl.AttributesEnum.connectionId.name(), connId);
        map.put(PolicyPropertyEOImpl.AttributesEnum.policyName.name(), policyId);
        map.put(PolicyPropertyEOImpl.AttributesEnum.name.name(), propertyName);
        map.put(PolicyPropertyEOImpl.AttributesEnum.value.name(), propertyValue);
        return map;
    }

    /**
     * Enum-keyed form returned by getDataProviderForResource when a property is found; it holds
     * the same four attributes as the row form.
     */
    private Map<Enum, Object> getPolicyPropertyDataEnumMap(String policyId, String connId, String propertyName, String propertyValue) {
        Map<Enum, Object> map = new HashMap<>();
        map.put(PolicyPropertyEOImpl.AttributesEnum.connectionId, connId);
        map.put(PolicyPropertyEOImpl.AttributesEnum.policyName, policyId);
        map.put(PolicyPropertyEOImpl.AttributesEnum.name, propertyName);
        map.put(PolicyPropertyEOImpl.AttributesEnum.value, propertyValue);
        return map;
    }


    /**
     * Returns null when the connection's definition is neither REST nor SOAP. This differs from
     * the empty map returned when the definition exists but the property is not found.
     */
    @Override
    public Map<Enum, Object> getDataProviderForResource() {
        PolicyPropertyEOImpl propertyEO = (PolicyPropertyEOImpl) this.eoImpl;
        Map<Enum, Object> retMap = null;

        String id = propertyEO.getConnectionId();
        DataControlDefinition dcDef = RESTDCHelper.getDataControlDefinition(id);
        if (dcDef instanceof RestURLDCDefinition) {
            retMap = getPolicyPropertyMap(propertyEO.getConnectionId(),
                                           propertyEO.getPolicyName(),
                                           propertyEO.getName());
        } else if (dcDef instanceof WSDefinition) {
            retMap = getPolicyPropertyMapForSOAP(propertyEO.getConnectionId(),
                                           propertyEO.getPolicyName(),
                                           propertyEO.getName());
        }
        return retMap;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        // Tags log output from this provider with the web service policy properties functional
        // area.
        return RESTBusinessEditorLogger.RESTFunctionalArea.WebServicePolicyProperties;
    }
}
