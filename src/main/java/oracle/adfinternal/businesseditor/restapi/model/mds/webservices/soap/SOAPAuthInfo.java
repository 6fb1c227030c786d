/*
 * Maps each SOAP client authentication choice to a client policy name and to the override property
 * keys that policy accepts. attachPolicy resolves the web service definition for a connection id
 * and collects the constant's policy plus any extra one it needs. It then clears the existing
 * local policies and their override properties for that service and port, and adds the new list
 * through SOAPDCHelper. removePolicy does the same clearing and then rebinds the connection in the
 * shared connections context. contains tests whether a string exactly matches a constant name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.jbo.JboException;
import oracle.wsm.metadata.model.PolicySubject;
import oracle.wsm.policy.schema.orawsp.OverridePropertyType;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.schema.wsp15.PolicyReference;

public enum SOAPAuthInfo {

    /**
     * NONE declares no supported properties, so isSupportedPolicyProperty falls back to the
     * default and rejects every key.
     */
    NONE {
            public String getPolicyName() {
                return "oracle/no_authentication_client_policy";
            }
    },
    BASIC_AUTH {
            public String getPolicyName() {
                return "oracle/wss_http_token_client_policy";
            }

            public boolean isSupportedPolicyProperty(String propertyKey) {
                return "csf-key".equals(propertyKey);
            }
    },
    USER_IDENTITY_OVER_SSL {
            public String getPolicyName() {
                return "oracle/wss_username_token_over_ssl_client_policy";
            }

            public boolean isSupportedPolicyProperty(String propertyKey) {
                return "csf-key".equals(propertyKey) || "ignore.timestamp.in.response".equals(propertyKey);
            }
    },
    USER_IDENTITY_OVER_SSL_WITHOUT_TIMESTAMP {
            public String getPolicyName() {
                return "oracle/wss_username_token_over_ssl_notimestamp_client_policy";
            }

            public boolean isSupportedPolicyProperty(String propertyKey) {
                return "csf-key".equals(propertyKey);
            }
    },
    USER_IDENTITY_WITH_MESSAGE_PROTECTION {
            public String getPolicyName() {
                return "oracle/wss11_username_token_with_message_protection_client_policy";
            }

            public boolean isSupportedPolicyProperty(String propertyKey) {
                return "csf-key".equals(propertyKey) || "ignore.timestamp.in.response".equals(propertyKey) ||
                       "keystore.recipient.alias".equals(propertyKey);
            }
    },
    /**
     * Like NONE, this constant keeps the default isSupportedPolicyProperty, so no override key is
     * accepted.
     */
    USER_IDENTITY_USING_SAML {
            public String getPolicyName() {
                return "oracle/http_saml20_token_bearer_client_policy";
            }
    },
    USER_IDENTITY_USING_SAML_WITH_MESSAGE_PROTECTION {
            public String getPolicyName() {
                return "oracle/wss11_saml_token_with_message_protection_client_policy";
            }

            public boolean isSupportedPolicyProperty(String propertyKey) {
                return "csf-key".equals(propertyKey) || "ignore.timestamp.in.response".equals(propertyKey) ||
                       "keystore.recipient.alias".equals(propertyKey) || "saml.issuer.name".equals(propertyKey);
            }
    },
    IDCS_OAUTH {
            // The set is held per constant and is unmodifiable; any key outside these five,
            // including null, is rejected because it is not in the HashSet.
            private final Set<String> IDCS_SUPPORTED_POLICY_SET =
                Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("oauth2.client.csf.key", "token.uri",
                                                                              "scope", "subject.precedence", "csf-key")));

            public String getPolicyName() {
                return "oracle/http_oauth2_token_over_ssl_idcs_client_policy";
            }

            public boolean isSupportedPolicyProperty(String propertyKey) {
                return IDCS_SUPPORTED_POLICY_SET.contains(propertyKey);
            }

            // This is the only constant that overrides the hook, so an IDCS_OAUTH attach sends two
            // policies: its own name first, then the config policy.
            @Override
            public void attachAdditionalPolicyIfRequired(List<String> policyNamesList) {
                policyNamesList.add("oracle/oauth2_config_client_policy");
            }
    };

    /**
     * Each constant returns a fixed policy name, which attachPolicy always places first in the
     * list it sends.
     */
    public abstract String getPolicyName();

    /**
     * Attach the corresponding policy to the soap connection
     * @param connId the connection id for which the policy needs to be attached
     * @throws NamingException
     * @throws Exception
     */
    public void attachPolicy(String connId) throws NamingException, Exception {
        WSDefinition wsDef = SOAPDCHelper.getSOAPWebServiceDataControlReference(connId);
        WebServiceConnection wsConn = wsDef.getConnection();
        String serviceName = wsDef.getServiceName().toString();
        String portName = SOAPDCHelper.getPortName(wsDef);
        // A capacity of two fits the main policy plus the one extra that IDCS_OAUTH adds.
        List<String> policyNames = new ArrayList<String>(2);
        policyNames.add(getPolicyName());
        attachAdditionalPolicyIfRequired(policyNames);
        // Remove any existing policies for client of the same service name and port name.  This MUST happen first.
        removePoliciesAndProperties(wsConn, serviceName, portName);
        // The add comes after the clearing because removePoliciesAndProperties empties the
        // subject's whole local policy set; running the clear afterwards would wipe what was just
        // added.
        SOAPDCHelper.addAuthenticationPolicy(wsConn, serviceName , portName , policyNames);
    }

    /**
     * Remove the policy for the given soap connection
     * @param connId connection id for which the policy needs to be removed
     * @throws NamingException
     * @throws Exception
     */
    public void removePolicy(String connId) throws NamingException, Exception {
        WSDefinition wsDef = SOAPDCHelper.getSOAPWebServiceDataControlReference(connId);
        WebServiceConnection wsConn = wsDef.getConnection();

        String serviceName = wsDef.getServiceName().toString();
        String portName = SOAPDCHelper.getPortName(wsDef);

        // Remove policies and properties attached to it
        removePoliciesAndProperties(wsConn, serviceName, portName);
        // Only the removal path rebinds here: the connection reference is written back under its
        // own JNDI name so the cleared policy state replaces the bound one, and the context is
        // then closed.
        Context context = ADFContext.getCurrent().getSharedConnectionsContext();
        context.rebind(wsConn.getJndiName(), wsConn.getReference());
        context.close();

    }

    /**
     * Attach additional policy if required.
     * This is valid only for IDCS policy
     * @param policyNamesList add required additional policies
     */
    public void attachAdditionalPolicyIfRequired(List<String> policyNamesList) {
    }

    /**
     * Returns true if the property is supported by the policy
     */
    public boolean isSupportedPolicyProperty(String propertyKey) {
        // This is the default for constants without an override, so NONE and
        // USER_IDENTITY_USING_SAML reject every property key.
        return false;
    }

    /**
     * The comparison against name() is exact and case-sensitive: "BASIC_AUTH" yields true,
     * "basic_auth" yields false, and a null key yields false because name().equals(null) is false.
     */
    public static boolean contains(String key) {
        for (SOAPAuthInfo authInfo : values()) {
            if (authInfo.name().equals(key))
                return true;
        }
        return false;
    }

    /**
     * Clears in two passes: first it empties the override property list of each PolicyReference
     * entry, then it empties the whole reference list.
     */
    private static void removePoliciesAndProperties(WebServiceConnection wsConn, String serviceName,
                                                    String portName) {

        try {
            PolicySubject policySubject = SOAPDCHelper.getSubject(wsConn, serviceName, portName);
            PolicySet localPolicySet = policySubject.getLocalPolicySet();
            List<Object> policySet = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference();

            for (Object policy :
                 policySet) {
                // Entries that are not a PolicyReference keep their contents and are removed only
                // by the final clear.
                if (policy instanceof PolicyReference) {
                    PolicyReference policyRef = (PolicyReference)policy;
                    List<OverridePropertyType> propertyList = policyRef.getOverrideProperty();
                    propertyList.clear();
                }
            }
            policySet.clear();
            // The same policy set object, now empty, is set back on the subject.
            policySubject.setLocalPolicySet(localPolicySet);
        } catch (Exception e) {
            // Every failure, including a NullPointerException when no subject or local policy set
            // is returned, surfaces as an unchecked JboException to callers of attachPolicy and
            // removePolicy.
            throw new JboException(e);
        }
    }

}
