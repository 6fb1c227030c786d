/*
 * Maps each supported REST authentication choice to a fixed client web-service policy name, and
 * re-creates a REST connection with policy references built from that choice. attachPolicy makes
 * one reference for the constant's own policy and adds any companion reference from
 * attachAdditionalPolicyIfRequired. It then looks the connection up in the shared connections
 * context and re-creates it at the same resource pattern URL with those references.
 * configurePolicyProperties, where a constant overrides it, fetches the connection's current
 * policy overrides and merges one property into the right policy's map. It then rebuilds
 * references for every fetched policy and re-creates the connection. The base methods accept no
 * properties and add nothing, so NONE and the two SAML constants only ever attach their single
 * policy.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.businesseditor.model.util.ADFRestDCHelper;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.share.ADFContext;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

public enum RESTAuthInfo {

    NONE {
        @Override
        public String getPolicyName() {
            return "oracle/no_authentication_client_policy";
        }
    },
    BASIC_AUTH {
        @Override
        public String getPolicyName() {
            return "oracle/wss_http_token_client_policy";
        }

        @Override
        public boolean isSupportedPolicyProperty(String propertyKey) {
            // Only the exact key "csf-key" is accepted; any other key, including null, gives false
            // because equals is called on the literal.
            return "csf-key".equals(propertyKey);
        }

        @Override
        public void configurePolicyProperties(String connId, String propertyName, String propertyValue) throws
            NamingException, Exception {

            // The key is checked again here, so a caller that skips isSupportedPolicyProperty
            // still cannot write another key; an unsupported name returns without touching the
            // connection.
            if ("csf-key".equals(propertyName)) {
                // The fetched value is cast raw to a map from policy name to its override
                // properties; when it is null nothing is written and the connection is left as it
                // was.
                Map<String, Map<String, String>> policies = (Map) RESTDCHelper.fetchPolicies(connId);
                if (policies != null) {
                    // The put goes into the nested map held by the fetched policies, so a repeated
                    // call with the same key replaces the earlier value rather than adding a
                    // second one.
                    Map<String, String> overrideProps = policies.get("oracle/wss_http_token_client_policy");
                    if (overrideProps != null) {
                        overrideProps.put(propertyName, propertyValue);
                    } else {
                        // A policy with no overrides yet gets a new one-entry map holding just
                        // this property.
                        Map<String, String> overrideMap = new HashMap<String, String>(1);
                        overrideMap.put(propertyName, propertyValue);
                        policies.put("oracle/wss_http_token_client_policy", overrideMap);
                    }
                    // Every policy in the fetched map becomes a reference, not only the one just
                    // changed, so the other attached policies and their overrides are carried into
                    // the re-created connection; 3 is only the initial capacity.
                    List<PolicyReference> policeRefList = new ArrayList<PolicyReference>(3);
                    Iterator<Entry<String, Map<String, String>>> policySet = policies.entrySet().iterator();
                    while (policySet.hasNext()) {
                        Entry<String, Map<String, String>> entry = policySet.next();
                        PolicyReference pr = new PolicyReference();
                        ADFRestDCHelper.preparePolicyRef(entry.getKey(), entry.getValue(), pr);
                        policeRefList.add(pr);
                    }
                    // Context.lookup throws NamingException when connId is not bound; the
                    // connection's existing resource pattern URL is reused, so only its policy
                    // references change.
                    Context context = ADFContext.getCurrent().getSharedConnectionsContext();
                    RestConnection rc = (RestConnection)context.lookup(connId);
                    RESTDCHelper.createRestConnectionWithPolicyReferences(connId, rc.getResourcePatternURL().toExternalForm(),
                                                                          policeRefList);
                }
            }
        }
    },
    USER_IDENTITY_USING_SAML_OVER_SSL {
        @Override
        public String getPolicyName() {
            return "oracle/http_saml20_token_bearer_over_ssl_client_policy";
        }
    },
    USER_IDENTITY_USING_SAML {
        @Override
        public String getPolicyName() {
            return "oracle/http_saml20_token_bearer_client_policy";
        }
    },
    OAUTH {
        @Override
        public String getPolicyName() {
            return "oracle/oauth2_config_client_policy";
        }

        @Override
        public boolean isSupportedPolicyProperty(String propertyKey) {
            // Both the client key and the token URI are accepted, but they are stored under two
            // different policies in configurePolicyProperties.
            return "oauth2.client.csf.key".equals(propertyKey) || "token.uri".equals(propertyKey);
        }

        @Override
        public void configurePolicyProperties(String connId, String propertyName, String propertyValue) throws
            NamingException, Exception {

            if ("oauth2.client.csf.key".equals(propertyName) || "token.uri".equals(propertyName)) {
                Map<String, Map<String, String>> policies = (Map) RESTDCHelper.fetchPolicies(connId);
                if (policies != null) {
                    // The token URI goes to the config policy, while the client CSF key goes to
                    // the token client policy; for example, setting "token.uri" writes only into
                    // the map stored under "oracle/oauth2_config_client_policy".
                    if ("token.uri".equals(propertyName)) {
                        Map<String, String> overrideProps = policies.get("oracle/oauth2_config_client_policy");
                        if (overrideProps != null) {
                            overrideProps.put(propertyName, propertyValue);
                        } else {
                            Map<String, String> overrideMap = new HashMap<String, String>(1);
                            overrideMap.put(propertyName, propertyValue);
                            policies.put("oracle/oauth2_config_client_policy", overrideMap);
                        }
                    }
                    if ("oauth2.client.csf.key".equals(propertyName)) {
                        Map<String, String> overrideProps = policies.get("oracle/http_oauth2_token_client_policy");
                        if (overrideProps != null) {
                            overrideProps.put(propertyName, propertyValue);
                        } else {
                            Map<String, String> overrideMap = new HashMap<String, String>(1);
                            overrideMap.put(propertyName, propertyValue);
                            policies.put("oracle/http_oauth2_token_client_policy", overrideMap);
                        }
                    }

                    List<PolicyReference> policeRefList = new ArrayList<PolicyReference>(3);

                    Iterator<Entry<String, Map<String, String>>> policySet = policies.entrySet().iterator();
                    while (policySet.hasNext()) {
                        Entry<String, Map<String, String>> entry = policySet.next();
                        PolicyReference pr = new PolicyReference();
                        ADFRestDCHelper.preparePolicyRef(entry.getKey(), entry.getValue(), pr);
                        policeRefList.add(pr);
                    }
                    Context context = ADFContext.getCurrent().getSharedConnectionsContext();
                    RestConnection rc = (RestConnection)context.lookup(connId);
                    RESTDCHelper.createRestConnectionWithPolicyReferences(connId, rc.getResourcePatternURL().toExternalForm(),
                                                                          policeRefList);
                }
            }
        }

        // With this override, attachPolicy for OAUTH passes two references: the config policy
        // first, then this token client policy, both with no overrides.
        @Override
        public void attachAdditionalPolicyIfRequired(List<PolicyReference> policyReferences) throws Exception {
            //Attach additional policy.
            PolicyReference ref = new PolicyReference();
            ADFRestDCHelper.preparePolicyRef("oracle/http_oauth2_token_client_policy", new HashMap<String, String>(),
                                             ref); //pass empty map
            policyReferences.add(ref);
        }
    },
    IDCS_OAUTH {
        // Each constant body has its own fields; this set holds the five keys IDCS_OAUTH accepts
        // and cannot be changed after creation.
        private final Set<String> IDCS_SUPPORTED_POLICY_SET =

            Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("oauth2.client.csf.key", "token.uri", "scope",
                                                                          "subject.precedence", "csf-key")));

        @Override
        public String getPolicyName() {
            return "oracle/http_oauth2_token_over_ssl_idcs_client_policy";
        }

        // Pairs the IDCS token policy with the config policy, so attachPolicy passes two
        // references, in that order.
        @Override
        public void attachAdditionalPolicyIfRequired(List<PolicyReference> policyReferences) throws Exception {
            //Attach additional policy.
            PolicyReference ref = new PolicyReference();
            ADFRestDCHelper.preparePolicyRef("oracle/oauth2_config_client_policy", new HashMap<String, String>(),
                                             ref); //pass empty map
            policyReferences.add(ref);
        }

        @Override
        public boolean isSupportedPolicyProperty(String propertyKey) {
            return IDCS_SUPPORTED_POLICY_SET.contains(propertyKey);
        }

        @Override
        public void configurePolicyProperties(String connId, String propertyName, String propertyValue) throws
            NamingException, Exception {

            if (IDCS_SUPPORTED_POLICY_SET.contains(propertyName)) {
                Map<String, Map<String, String>> policies = (Map) RESTDCHelper.fetchPolicies(connId);

                if (policies != null) {
                    // The five keys are split between two policies: "csf-key", "scope" and
                    // "subject.precedence" go to the IDCS token policy, and the other two go to
                    // the config policy; for example, "scope" with value "x" becomes the entry
                    // scope=x in the IDCS policy's map.
                    if ("csf-key".equals(propertyName) || "scope".equals(propertyName) ||
                        "subject.precedence".equals(propertyName)) {
                        Map<String, String> overrideProps =
                            policies.get("oracle/http_oauth2_token_over_ssl_idcs_client_policy");
                        if (overrideProps != null) {
                            overrideProps.put(propertyName, propertyValue);
                        } else {
                            Map<String, String> overrideMap = new HashMap<String, String>(1);
                            overrideMap.put(propertyName, propertyValue);
                            policies.put("oracle/http_oauth2_token_over_ssl_idcs_client_policy", overrideMap);
                        }
                    }

                    if ("oauth2.client.csf.key".equals(propertyName) || "token.uri".equals(propertyName)) {
                        Map<String, String> overrideProps = policies.get("oracle/oauth2_config_client_policy");
                        if (overrideProps != null) {
                            overrideProps.put(propertyName, propertyValue);
                        } else {
                            Map<String, String> overrideMap = new HashMap<String, String>(1);
                            overrideMap.put(propertyName, propertyValue);
                            policies.put("oracle/oauth2_config_client_policy", overrideMap);
                        }
                    }

                    List<PolicyReference> policeRefList = new ArrayList<PolicyReference>(3);

                    Iterator<Entry<String, Map<String, String>>> policySet = policies.entrySet().iterator();
                    while (policySet.hasNext()) {
                        Entry<String, Map<String, String>> entry = policySet.next();
                        PolicyReference pr = new PolicyReference();
                        ADFRestDCHelper.preparePolicyRef(entry.getKey(), entry.getValue(), pr);
                        policeRefList.add(pr);
                    }
                    Context context = ADFContext.getCurrent().getSharedConnectionsContext();
                    RestConnection rc = (RestConnection)context.lookup(connId);
                    RESTDCHelper.createRestConnectionWithPolicyReferences(connId, rc.getResourcePatternURL().toExternalForm(),
                                                                          policeRefList);
                }
            }
        }
    };

    /**
     * Each constant returns a fixed policy name, which attachPolicy uses for the first reference.
     */
    public abstract String getPolicyName();

    /**
     * Every reference built here carries an empty override map, so any property set earlier
     * through configurePolicyProperties is not included in the list passed on.
     */
    public void attachPolicy(String connId) throws NamingException, Exception {
        //Create required policy reference to create REST connection with this policy.
        List<PolicyReference> policeRefList = new ArrayList<PolicyReference>(3);
        PolicyReference ref = new PolicyReference();
        ADFRestDCHelper.preparePolicyRef(getPolicyName(), new HashMap<String, String>(),
                                         ref); //pass empty map
        policeRefList.add(ref);
        // This runs after the constant's own reference is added, so any companion policy always
        // comes second in the list.
        attachAdditionalPolicyIfRequired(policeRefList);//Attach additional policy required
        Context context = ADFContext.getCurrent().getSharedConnectionsContext();
        RestConnection rc = (RestConnection)context.lookup(connId);
        RESTDCHelper.createRestConnectionWithPolicyReferences(connId, rc.getResourcePatternURL().toExternalForm(),
                                                              policeRefList);
    }

    /**
     * Passes an empty reference list together with the connection's current resource pattern URL
     * to ADFRestDCHelper.addPolicy; a connId that is not bound makes the lookup throw
     * NamingException.
     */
    public void removePolicy(String connId) throws NamingException, Exception {
        List<PolicyReference> policeRefList = new ArrayList<PolicyReference>();
        Context context = ADFContext.getCurrent().getSharedConnectionsContext();
        RestConnection rc = (RestConnection)context.lookup(connId);
        ADFRestDCHelper.addPolicy(connId, rc.getResourcePatternURL().toExternalForm(), policeRefList);
    }

    /**
     * Default does nothing, so for NONE and the SAML constants a call leaves the connection
     * unchanged.
     */
    public void configurePolicyProperties(String connId, String propertyName,
                                          String propertyValue) throws NamingException, Exception {

    }

    /**
     * Default adds nothing, so attachPolicy passes a single reference for constants that keep it.
     */
    public void attachAdditionalPolicyIfRequired(List<PolicyReference> policyReferences) throws Exception {

    }

    /**
     * Default rejects every key; only BASIC_AUTH, OAUTH and IDCS_OAUTH accept any.
     */
    public boolean isSupportedPolicyProperty(String propertyKey) {
        return false;
    }

    /**
     * Matches the exact, case-sensitive constant name, such as "BASIC_AUTH"; "basic_auth" or null
     * gives false.
     */
    public static boolean contains(String key) {
        for (RESTAuthInfo authInfo: values()) {
            if (authInfo.name().equals(key)) {
                return true;
            }
        }
        return false;
    }
}
