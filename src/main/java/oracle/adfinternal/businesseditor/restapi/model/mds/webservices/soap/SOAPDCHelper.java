/*
 * Creates, updates, removes and looks up SOAP web service data controls in the application's
 * MDS-backed design-time model, and manages the WSM security policies attached to each data
 * control's connection. Each public entry point opens an MDSModelDesignTimeContext on the path
 * from RESTDCHelper.getServiceResourceContainerPath and finds the data control or WSDefinition by
 * id. Policy work resolves a service and port from the definition via getPort or getPortName, then
 * calls getSubject to reach the WSM PolicySubject for that connection, service and port. The
 * subject's local PolicySet is changed in place and then set back on the subject. Failures are
 * mostly rethrown wrapped in JboException.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.webservices.soap;

import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.xml.namespace.QName;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.connection.webservice.api.PolicyReference;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.connection.webservice.api.WebServicePolicyReferences;
import oracle.adf.model.connection.webservice.impl.WebServiceCallPropertiesSerializer;
import oracle.adf.share.ADFContext;
import oracle.adf.share.about.ApplicationInfo;
import oracle.adfdt.model.datacontrols.JUDTAdapterDataControl;
import oracle.adfdt.model.factories.adapter.DCAdapterFactory;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.Configuration;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.webservices.rest.RESTDCHelper;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.PolicyPropertyEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.webservices.SOAPWebServiceEOImpl;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.adfinternal.model.adapter.webservice.WSModel;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.adfinternal.share.wsm.provider.ADFDOMStorageProvider;
import oracle.binding.meta.DataControlDefinition;
import oracle.ide.net.URLFactory;
import oracle.j2ee.ws.common.wsm.WSMPolicyHelper;
import oracle.jbo.JboException;
import oracle.webservices.model.Model;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.wsm.metadata.feature.AbstractPolicyFeature;
import oracle.wsm.metadata.model.PolicySubject;
import oracle.wsm.metadata.model.PolicySubjectDefinition;
import oracle.wsm.policy.schema.orawsp.OverridePropertyType;
import oracle.wsm.policy.schema.sca11.PolicySet;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.wsm.policyaccess.PolicyAccessPoint;

/**
 * Provides methods to Create, update, delete and retrieve
 * web service data control to the MDS.
 */
public class SOAPDCHelper {

  /**
   * Appended after the data control id when generateConnectionName builds the internal connection
   * name.
   */
  private static final String WS_CONN_SUFFIX = "WsConn";
  /**
   * Policy category that fetchPolicyName looks for when it picks the security policy reference of
   * a port.
   */
  public static final String ATTR_SECURITY = "security";

  private static final String CLASS_NAME = SOAPDCHelper.class.getName();

  /**
   * Receives the severe-level messages logged when a policy or policy property name is rejected.
   */
  private static final FunctionalLogger mLogger = RESTBusinessEditorLogger.getCurrentLogger();

  /**
   * This method searches all the DataControls present in the application and searches a particular DataControl
   * of type WSDefinition.
   * @param id to search.
   * @return WSDefinition for the given id or null.
   */
  public static WSDefinition getSOAPWebServiceDataControlReference(String id) {
    // The design-time context is bound to the service resource container path, so only data
    // controls of that application are searched.
    String cpxPath = RESTDCHelper.getServiceResourceContainerPath();
    MDSModelDesignTimeContext dtContext = new MDSModelDesignTimeContext(cpxPath);
    Application application = dtContext.getApplication();
    if (application == null)
      return null;

    // Names are compared with the id first, so findDataControl runs only for the matching name; a
    // missing match or a non-SOAP adapter data control yields null.
    ArrayList<String> dcNames = application.getDataControlNames();
    for (String dcId : dcNames) {
      if (id.equals(dcId)) {
        DataControl dc = application.findDataControl(dcId);
        if (dc instanceof JUDTAdapterDataControl) {

          JUDTAdapterDataControl adapterdc = (JUDTAdapterDataControl) dc;
          // Only adapter data controls whose native definition is a WSDefinition count as SOAP
          // data controls; other adapter kinds are skipped.
          if (adapterdc.getNativeDataControlDefinition() instanceof WSDefinition)
            return (WSDefinition) adapterdc.getNativeDataControlDefinition();

        }
      }

    }
    return null;
  }

  /**
   * Get Port<br>
   *    <ul> -1) If the service defines only one port, that port is used.</ul>
   *
   *    <ul> -2) If the service defines more than one port:<br>
   *       <li> - the first port saved in the data control is used, if any</li>
   *       <li> - otherwise the first port of the service is used</li>
   *  </ul>
   * @param dcdef
   * @return the port of the data control's service
   */
  public static Port getPort(WSDefinition dcdef) {
    Port port = null;
    WebServiceConnection wsConn = dcdef.getConnection();
    // The service is looked up in the connection's WSDL model by the qualified service name stored
    // in the definition.
    Service service = wsConn.getModel().getService(dcdef.getServiceName());
    Port[] ports = service.getPorts();
    if (ports.length == 1)
      port = ports[0];
    else {
      if (RESTBusinessEditorLogger.isFine())
        RESTBusinessEditorLogger.fine("Multiple port found. Checking port in wsdc");

      // The keys of the definition's operation map are port names, so the first key names the port
      // that the data control was saved with.
      Iterator savedPorts = dcdef.getDCOperations().keySet().iterator();
      if (savedPorts.hasNext()) {
        // The data control is expected to hold only one port
        port = service.getPort(savedPorts.next().toString());
        if (RESTBusinessEditorLogger.isWarning() && savedPorts.hasNext())
          RESTBusinessEditorLogger.warning("Multiple port "
                                           + "found. WSDC in jedi should have only one port, but found more ports...");

      } else {
        if (RESTBusinessEditorLogger.isFine()) {
          RESTBusinessEditorLogger.fine("Multiple port found but no port stored in wsdc. Taking default port");
        }
        // No saved port exists, so the first port the service declares is used.
        port = ports[0];
      }

    }
    return port;
  }

  /**
   * Returns the URI of the first policy reference on the data control's port whose category is
   * "security", in the iteration order of the reference set, or null when none has that category.
   */
  public static String fetchPolicyName(WSDefinition dcDef) {
    String policyName = null;
    Port port = getPort(dcDef);
    WebServicePolicyReferences references = (WebServicePolicyReferences) port.getExtension(WebServicePolicyReferences.EXTENSION_TYPE,
                                                                                           true);
    Set<PolicyReference> policies = references.getPolicyReferences();
    List<PolicyReference> policyReferences = new ArrayList<PolicyReference>();
    // The loop stops at the first match, so if several security references exist only one URI is
    // reported.
    for (PolicyReference policy : policies) {
      if (ATTR_SECURITY.equals(policy.getCategory())) {
        policyReferences.add(policy);
        policyName = policy.getUri();
        break;
      }
    }
    return policyName;

  }

  /**
   * Removes the data control from its configuration and from the application, then clears the
   * port's local policies and unbinds the connection from the shared connections context. Every
   * exception, including the "already removed" JboException raised inside the try block, reaches
   * the catch and is rethrown as the generic ERR_REMOVE_DC message.
   */
  public static void processRemoveSOAPDC(SOAPWebServiceEOImpl wsRow) {
    try {
      String id = wsRow.getid();
      String cpxPath = RESTDCHelper.getServiceResourceContainerPath();
      MDSModelDesignTimeContext ctx = new MDSModelDesignTimeContext(cpxPath);
      Application app = ctx.getApplication();


      // findDataControl returns null for an unknown id, which is reported as the data control
      // being already removed.
      JUDTAdapterDataControl dataControl = (JUDTAdapterDataControl) app.findDataControl(id);
      if (dataControl == null)
        throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "DC_ALREADY_REMOVED", null));

      String referencePath = dataControl.getReferencePath();
      // The reference path is split at its last dot. For example, "model.ws.MyDC" gives the
      // configuration path "model.ws.DataControls" and the data control id "MyDC".
      String configPath = referencePath.substring(0, referencePath.lastIndexOf('.')) + ".DataControls";
      String dcId = referencePath.substring(referencePath.lastIndexOf('.') + 1);
      Configuration config = ctx.getConfigurationService().findConfiguration(configPath);
      // The entry is removed from the configuration file first and then from the application, so
      // that neither of them still refers to the data control.
      config.removeDataControl(dcId);
      app.removeDataControl(dataControl.getId());

      DataControlDefinition definition = dataControl.getNativeDataControlDefinition();
      if (definition instanceof WSDefinition) {
        WSDefinition wsDef = (WSDefinition) definition;
        WebServiceConnection connection = wsDef.getConnection();
        String serviceName = wsDef.getServiceName().toString();
        String portName = getPortName(wsDef);

        // The port's policy subject is reached through the same connection, service and port that
        // the policies were attached with.
        PolicySubject policySubject = getSubject(connection, serviceName, portName);
        PolicySet localPolicySet = policySubject.getLocalPolicySet();
        List<Object> policySet = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference();
        // Clearing the list detaches every policy reference, intent map and policy set reference
        // from the port. Setting the set back applies the now empty set to the subject.
        policySet.clear();
        policySubject.setLocalPolicySet(localPolicySet);

        // The connection's JNDI binding is removed so that the generated connection name no longer
        // resolves; the context is closed afterwards.
        Context context = ADFContext.getCurrent().getSharedConnectionsContext();
        context.unbind(connection.getJndiName());
        context.close();
      }

    } catch (Exception e) {
      throw new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_REMOVE_DC", null));
    }
  }

  /**
   * A simple method to create the DataControl programatically for the given
   * wsdl Url and web service name. The created DataControl is of type WSDefinition.
   * @param wsRow
   */
  public static void createAndSaveSOAPDC(SOAPWebServiceEOImpl wsRow) {
    try {
      String id = wsRow.getid();

      // A configured connection prefix is prepended to the id unless it is already there. For
      // example, prefix "BE_" and id "Orders" give "BE_Orders", while "BE_Orders" stays unchanged.
      // A null prefix becomes "" and means no prefix.
      BusinessEditorSettings beSettings = BusinessEditorSettings.getInstance();
      String prefix = (beSettings.getWebServiceConnectonPrefix() == null) ? "" : beSettings.getWebServiceConnectonPrefix();
      boolean requiresPrefix = prefix != null && prefix.length() > 0;

      if (requiresPrefix && !id.startsWith(prefix)) {
        id = prefix + id;
      }


      String cpxPath = RESTDCHelper.getServiceResourceContainerPath();

      // The context's default application is used unless a container path is known, in which case
      // the application at that path replaces it.
      MDSModelDesignTimeContext ctx = new MDSModelDesignTimeContext();
      Application application = ctx.getApplication();
      if (cpxPath != null) {
        application = ctx.getApplicationService().findApplication(cpxPath);
      }
      // URLFactory turns the WSDL location string into a URL, which every WSDefinition constructor
      // below takes.
      URL wsdlURL = URLFactory.newURL(wsRow.getwsdlUrl());
      String serviceName = wsRow.getserviceName();
      String portName = wsRow.getport();

      // The connection name gets a timestamp, so creating a data control twice with the same id
      // gives two different connection names.
      String internalConnectionName = generateConnectionName(id);
      WSDefinition wsDef = null;
      // Without a service name the definition is built from the WSDL URL alone, leaving service
      // and port unset.
      if (serviceName == null) {
        wsDef = new WSDefinition(id, wsdlURL, true, true, internalConnectionName);
      } else {
        try {
          WSModel model = new WSModel(wsdlURL);
          QName serviceQName = QName.valueOf(serviceName);
          if (portName == null) {
            // When no port is given, the local part of the name of the first port declared by the
            // chosen service is used.
            Port firstPort = ((Port) model.getServicePorts(serviceQName).get(0));
            portName = firstPort.getName().getLocalPart();
          }
          wsDef =
              new WSDefinition(id, wsdlURL, model, serviceQName, portName, true, true, internalConnectionName);
        } catch (Exception ex) {
          // Fall back to a definition without service and port details
          wsDef = new WSDefinition(id, wsdlURL, true, true, internalConnectionName);
        }

      }
       // The WSDL identity flag is copied from the request row onto the definition before the data
       // control is generated from it.
       boolean useWSDLIdentity = wsRow.getuseWSDLIdentity();
       wsDef.setUseWSDLIdentity(useWSDLIdentity);
      wsDef.setEnsureStructureV2(true);
      DCAdapterFactory factory = new DCAdapterFactory();
      // The generated data control is placed in the default runtime data controls package and then
      // installed into the chosen application. Any Throwable from these steps is wrapped in a
      // JboException.
      DataControl dataControl =
        factory.createDataControl(ctx, wsDef, RESTDCHelper.getDefaultPackageNameForruntimeDataControls() + ".DataControls",
                                  null);
      dataControl.setDesigntimeContext(ctx);
      application.installDataControl(dataControl);

    } catch (Throwable e) {
      throw new JboException(e);
    }

  }

  /**
   * Only the WSDL identity flag can be changed. Nothing happens when the id does not name a SOAP
   * adapter data control or when the flag already has the requested value.
   */
  public static void updateSOAPDC(SOAPWebServiceEOImpl wsRow) {
    try {

      String id = wsRow.getid();
      boolean useWSDLIdentity = wsRow.getuseWSDLIdentity();

      String cpxPath = RESTDCHelper.getServiceResourceContainerPath();
      MDSModelDesignTimeContext ctx = new MDSModelDesignTimeContext(cpxPath);
      Application app = ctx.getApplication();

      DataControl dc = app.findDataControl(id);
      if (dc instanceof JUDTAdapterDataControl) {
        JUDTAdapterDataControl adapterdc = (JUDTAdapterDataControl) dc;
        if (adapterdc.getNativeDataControlDefinition() instanceof WSDefinition) {
          WSDefinition dcdef = (WSDefinition) adapterdc.getNativeDataControlDefinition();

          boolean oldR = dcdef.getUseWSDLIdentity();
          // When the flag changes, the data control is regenerated from the modified definition
          // and installed again, in the same way createAndSaveSOAPDC installs a new one.
          if(oldR != useWSDLIdentity) {
            dcdef.setUseWSDLIdentity(useWSDLIdentity);
            DCAdapterFactory factory = new DCAdapterFactory();
            DataControl dataControl = factory.createDataControl(ctx, dcdef, RESTDCHelper.getDefaultPackageNameForruntimeDataControls() + ".DataControls", null);
            dataControl.setDesigntimeContext(ctx);
            app.installDataControl(dataControl);
          }

        }
      }

    } catch (Throwable e) {
      throw new JboException(e);
    }
  }


  /**
   * This method is used to attach a policy to the web service data control
   * identified by the connection id of the given policy.
   * @param policyImpl - Created based on the authentication policy.
   * @throws Exception when there is an issue with adding Policy
   */
  public static void addPolicyToSOAPConnection(PolicyEOImpl policyImpl) throws Exception {
    String connId = policyImpl.getConnectionId();
    String policyName = policyImpl.getName();

    // The policy name must be known to SOAPAuthInfo; otherwise the failure is logged and a
    // JboException is thrown before any connection is touched.
    if (!SOAPAuthInfo.contains(policyName)) {
      String exceptionMessage = "The policy " + policyName + " is not supported.";
      if (mLogger.isSevere())
        mLogger.severe("Error in SOAPDCHelper:addPolicyToSOAPConnection()." + exceptionMessage);

      JboException exception = new JboException(exceptionMessage);
      throw exception;
    }
    // Attaching is delegated to the SOAPAuthInfo entry for this policy name, with the connection
    // id identifying the data control.
    SOAPAuthInfo authInfo = SOAPAuthInfo.valueOf(policyName);
    authInfo.attachPolicy(connId);
  }

  /**
   * This method is used to add a policy property to the web service data control
   * identified by the connection id of the given policy property.
   * @param policyPropertyImpl - Created based on the authentication policy and property.
   * @throws Exception when there is an issue with adding Policy
   */
  public static void addPolicyPropertyToSOAPConnection(PolicyPropertyEOImpl policyPropertyImpl) throws Exception {
    String connId = policyPropertyImpl.getConnectionId();
    String policyName = policyPropertyImpl.getPolicyName();
    String propertyName = policyPropertyImpl.getName();
    String propertyValue = policyPropertyImpl.getValue();
    String username = policyPropertyImpl.getUserName();
    String password = policyPropertyImpl.getPassword();
    String policyId;
    // Unlike addPolicyToSOAPConnection, the policy name goes straight to valueOf without a
    // contains check first; only the property name is validated against the chosen SOAPAuthInfo.
    SOAPAuthInfo authInfo = SOAPAuthInfo.valueOf(policyName);

    if (!authInfo.isSupportedPolicyProperty(propertyName)) {

      String exceptionMessage =
        "The policy property " + propertyName + " is not" + " supported for policy " + policyName + ".";
      if (mLogger.isSevere())
        mLogger.severe("Error in SOAPDCHelper:addPolicyPropertyToSOAPConnection()." + exceptionMessage);

      JboException exception = new JboException(exceptionMessage);
      throw exception;
    }
    // The override is attached to the policy reference whose URI equals this value, so the
    // property only lands on a policy that is already attached.
    policyId = authInfo.getPolicyName();
    // A null or blank property name passes validation, but then nothing is written.
    if (propertyName != null && propertyName.trim().length() > 0) {
      // New CSF Key is added, hence username, password needs to be set
      if ((propertyName.equals("csf-key") ||
           propertyName.equals("oauth2.client.csf.key")) && username != null &&
          password != null) {
        // For a CSF key property given with both username and password, a fixed prefix is put in
        // front of the value. The prefixed name is both created as a CSF key and stored as the
        // override value, so the two stay the same.
        propertyValue = "$CUSTOMER_$_CREATED_$_KEY__" + propertyValue;
        RESTDCHelper.createCSFKey(propertyValue, username, password);
      }
      // The connection id is the data control id, and it is resolved to its WSDefinition to find
      // the connection, service and port of the policy subject.
      WSDefinition wsDef = getSOAPWebServiceDataControlReference(connId);
      WebServiceConnection wsConn = wsDef.getConnection();
      String serviceName = wsDef.getServiceName().toString();
      String portName = getPortName(wsDef);
      addAuthenticationPolicyProperty(wsConn, serviceName, portName,
                                      propertyName, propertyValue, policyId);
    }
  }

  /**
   * This method is used to delete a policy from the web service data control
   * @param policyImpl - Created based on the authentication policy.
   * @throws Exception when there is an issue with deleting Policy
   */
  public static void deletePolicyFromSOAPConnection(PolicyEOImpl policyImpl) throws Exception {
    String connId = policyImpl.getConnectionId();
    String policyName = policyImpl.getName();

    // Uses the same SOAPAuthInfo check as addPolicyToSOAPConnection before the removal is
    // delegated to the matching entry.
    if (!SOAPAuthInfo.contains(policyName)) {
      String exceptionMessage = "The policy " + policyName + " is not supported.";
      if (mLogger.isSevere())
        mLogger.severe("Error in SOAPDCHelper:addPolicyToSOAPConnection()." + exceptionMessage);

      JboException exception = new JboException(exceptionMessage);
      throw exception;
    }
    SOAPAuthInfo authInfo = SOAPAuthInfo.valueOf(policyName);
    authInfo.removePolicy(connId);
  }

  /**
   * This method is used to delete a policy property from the
   * web service data control
   * @param policyPropertyImpl - Created based on the authentication policy and property.
   * @throws Exception when there is an issue with deleting Policy property
   */
  public static void deletePolicyPropertyFromSOAPConnection(PolicyPropertyEOImpl policyPropertyImpl) throws Exception {
    String connId = policyPropertyImpl.getConnectionId();
    String propertyName = policyPropertyImpl.getName();
    // Removal is by property name only: the first override with that name is removed from every
    // attached policy reference, whatever policy it belongs to.
    WSDefinition wsDef = getSOAPWebServiceDataControlReference(connId);
    WebServiceConnection wsConn = wsDef.getConnection();
    String serviceName = wsDef.getServiceName().toString();
    String portName = getPortName(wsDef);
    removeAuthenticationPolicyProperty(wsConn, serviceName, portName, propertyName);

  }

  /**
   * Returns the names of all the WebService Adapter DataControls
   * present in the application
   * @return the data control names, or an empty list if there is no application
   */
  public static List<String> getAllSOAPWebServiceDataControlReferences() {

    ArrayList<String> dcNames = new ArrayList<String>();
    ArrayList<String> allDCNames = new ArrayList<String>();
    
    MDSModelDesignTimeContext dtContext = new MDSModelDesignTimeContext();
    String cpxPath = RESTDCHelper.getServiceResourceContainerPath();
    Application application = dtContext.getApplication();
    // As in createAndSaveSOAPDC, the application at the container path replaces the context's
    // default whenever that path is not null.
    if (cpxPath != null) {
      application = dtContext.getApplicationService().findApplication(cpxPath);
    }

    if (application == null) {
      return Collections.emptyList();
    }

    allDCNames = application.getDataControlNames();
    for (String dcId : allDCNames) {
      DataControl dc = application.findDataControl(dcId);
      if (dc instanceof JUDTAdapterDataControl) {
        JUDTAdapterDataControl adapterdc = (JUDTAdapterDataControl) dc;
        if (adapterdc.getNativeDataControlDefinition() instanceof WSDefinition) {
          // The name of the native definition is collected here, not the data control id used in
          // the loop.
          dcNames.add(adapterdc.getNativeDataControlDefinition().getName());
        }
      }
    }
 
    return dcNames;

  }

  /**
   * Returns the local part of the resolved port's name, for example "OrdersPort" for a port named
   * "{urn:orders}OrdersPort", or null when getPort yields no port.
   */
  public static String getPortName(WSDefinition dcDef) {
    String portName = null;
    Port port = getPort(dcDef);
    if (port != null) {
      portName = port.getName().getLocalPart();
    }
    return portName;
  }

  /**
   * Finds the SOAPAuthInfo entry whose policy name equals the given name by comparing against
   * every value in declaration order.
   */
  public static SOAPAuthInfo getAuthSchemeBasedOnPolicyName(String policyName) {
    SOAPAuthInfo[] authSchemes = SOAPAuthInfo.values();
    for (int i = 0; i < authSchemes.length; i++) {
      SOAPAuthInfo item = authSchemes[i];
      if (item.getPolicyName().equals(policyName))
        return item;
    }
    // An unmatched or null policy name does not fail; the first declared SOAPAuthInfo value is
    // returned instead.
    return authSchemes[0];
  }

  /**
   * Removes the Policy and ConnectionProperties from the given port
   * of a WebServiceConnection
   * @param wsConn
   * @param serviceName
   * @param portName
   */
  private static void removePolicies(WebServiceConnection wsConn, String serviceName, String portName) {
    Model model = wsConn.getModel();
    QName qname = QName.valueOf(serviceName);
    Service service = model.getService(qname);
    Port port = service.getPort(portName);
    // Both the call properties extension and, when present, the policy references extension are
    // removed from the port of the connection's WSDL model.
    port.removeExtension(WebServiceCallPropertiesSerializer.CALL_PROPERTIES_EXTENSION_TYPE);
    WebServicePolicyReferences references =
      (WebServicePolicyReferences) port.getExtension(WebServicePolicyReferences.EXTENSION_TYPE, false);
    if (references != null)
      port.removeExtension(WebServicePolicyReferences.EXTENSION_TYPE);

  }


  /**
   * Appends one new policy reference per name, each with an empty override list, to the port's
   * local policy set. Names already attached are added again, because existing URIs are not
   * checked. Any failure is wrapped in a JboException.
   */
  public static void addAuthenticationPolicy(WebServiceConnection wsConn, String serviceName, String portName,
                                             List<String> policyNames) throws NamingException {
    try {
      PolicySubject policySubject = getSubject(wsConn, serviceName, portName);

      PolicySet localPolicySet = policySubject.getLocalPolicySet();

      // Create and add policy
      for (String policyName : policyNames) {
        oracle.wsm.policy.schema.wsp15.PolicyReference reference = new oracle.wsm.policy.schema.wsp15.PolicyReference();
        reference.setURI(policyName);
        List<OverridePropertyType> overrides = new ArrayList<OverridePropertyType>();
        reference.getOverrideProperty().addAll(overrides);
        localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference().add(reference);
      }
      policySubject.setLocalPolicySet(localPolicySet);
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Removes the first policy reference whose URI equals the given name; a null name removes
   * nothing.
   */
  private static void removeAuthenticationPolicy(WebServiceConnection wsConn, String serviceName, String portName,
                                                 String policyName) throws NamingException {
    try {
      PolicySubject policySubject = getSubject(wsConn, serviceName, portName);
      PolicySet localPolicySet = policySubject.getLocalPolicySet();
      List<Object> policySet = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference();
      // Remove policy
      for (Object policy : policySet) {
        if (!(policy instanceof oracle.wsm.policy.schema.wsp15.PolicyReference))
          continue;
        oracle.wsm.policy.schema.wsp15.PolicyReference policyRef = (oracle.wsm.policy.schema.wsp15.PolicyReference) policy;
        if (policyName != null && policyName.equals(policyRef.getURI())) {
          // The loop breaks right after the removal, so the list is not iterated any further after
          // it has changed.
          policySet.remove(policy);
          break;
        }
      }
      policySubject.setLocalPolicySet(localPolicySet);
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Goes through every policy reference in the local set and removes at most one override named by
   * the key from each.
   */
  private static void removeAuthenticationPolicyProperty(WebServiceConnection wsConn, String serviceName,
                                                         String portName, String propertyKey) throws NamingException {
    try {
      PolicySubject policySubject = getSubject(wsConn, serviceName, portName);
      PolicySet localPolicySet = policySubject.getLocalPolicySet();
      List<Object> policySet = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference();

      // Remove property
      for (Object policy : policySet) {
        if (policy instanceof oracle.wsm.policy.schema.wsp15.PolicyReference) {
          oracle.wsm.policy.schema.wsp15.PolicyReference policyRef = (oracle.wsm.policy.schema.wsp15.PolicyReference) policy;

          List<OverridePropertyType> propertyList = policyRef.getOverrideProperty();
          if (propertyList != null) {
            for (OverridePropertyType overrideProp : propertyList) {
              // The break after removing ends the iteration over this reference's override list as
              // soon as that list has changed.
              if (propertyKey.equals(overrideProp.getName())) {
                propertyList.remove(overrideProp);
                break;
              }
            }
          }
        }
      }
      policySubject.setLocalPolicySet(localPolicySet);
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Adds an override with the given name and value to each attached policy reference whose URI
   * equals the policy name. Overrides already present with the same name are not replaced or
   * checked. If no reference matches, the set is written back unchanged.
   */
  private static void addAuthenticationPolicyProperty(WebServiceConnection wsConn, String serviceName, String portName,
                                                      String propertyKey, String propertyValue,
                                                      String policyName) throws NamingException {
    try {
      PolicySubject policySubject = getSubject(wsConn, serviceName, portName);
      PolicySet localPolicySet = policySubject.getLocalPolicySet();
      List<OverridePropertyType> overrides = new ArrayList<OverridePropertyType>();
      List<Object> policySet = localPolicySet.getPolicySetReferenceOrIntentMapOrPolicyReference();
      for (Object policy : policySet) {
        if (policy instanceof oracle.wsm.policy.schema.wsp15.PolicyReference) {
          oracle.wsm.policy.schema.wsp15.PolicyReference policyRef = (oracle.wsm.policy.schema.wsp15.PolicyReference) policy;
          if (policyName != null && policyName.equals(policyRef.getURI())) {
            OverridePropertyType opt = new OverridePropertyType();
            opt.setName(propertyKey);
            opt.setValue(propertyValue);
            overrides.add(opt);
            policyRef.getOverrideProperty().addAll(overrides);
          }
        }
      }
      // The policy set was changed in place, and setting it back on the subject applies the
      // changes, as in the other policy methods.
      policySubject.setLocalPolicySet(localPolicySet);
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Returns the live local policy set of the connection's port subject, so callers see what
   * addAuthenticationPolicy and the other methods have attached. Failures are wrapped in a
   * JboException.
   */
  public static PolicySet fetchPolicySet(WebServiceConnection wsConn, String serviceName, String portName) {
    PolicySet localPolicySet = null;
    try {
      PolicySubject policySubject = getSubject(wsConn, serviceName, portName);
      localPolicySet = policySubject.getLocalPolicySet();
      return localPolicySet;
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Resolves the WSM policy subject for one port of a web service connection. Every policy method
   * in this class goes through it.
   */
  public static PolicySubject getSubject(WebServiceConnection wsConn, String serviceName,
                                         String portName) throws Exception {
    // The storage provider is built from the environment of the shared connections context, the
    // same context in which connections are bound and unbound.
    ADFDOMStorageProvider provider =
      ADFDOMStorageProvider.createDOMStorageProvider(ADFContext.getCurrent().getSharedConnectionsContext().getEnvironment());
    QName qname = QName.valueOf(serviceName);
    // The resource pattern identifies the subject by application name, the connection's JNDI name,
    // the service QName and the port name. QName.valueOf accepts the "{namespace}local" form
    // produced by QName.toString, which is how callers pass the service name.
    ResourcePattern rp =
      WSMPolicyHelper.createWSConnectionResourcePattern(ApplicationInfo.getApplicationName(), wsConn.getJndiName().toString(),
                                                        qname, portName);
    final PolicyAccessPoint pap = PolicyAccessPoint.getInstance(rp);
    // A subject definition with no policy features is registered, so that a subject exists for
    // this pattern before it is queried.
    final PolicySubjectDefinition dummyPsd =
      new PolicySubjectDefinition(rp, new AbstractPolicyFeature[] { });
    // The pattern is copied into a final local so that the anonymous PrivilegedAction below can
    // use it.
    final ResourcePattern frp = rp;
    // Register the assembly and subject with elevated privileges
    AccessController.doPrivileged(new PrivilegedAction() {
        // Registering the assembly and adding the subject run inside
        // AccessController.doPrivileged, so they run with this code's permissions rather than
        // those of its callers.
        public Object run() {
          pap.registerAssembly(frp, provider);
          pap.addSubjects(new PolicySubjectDefinition[] { dummyPsd });
          return null;
        }
      });

    // Only the first subject returned for the pattern is used. The subject registered above is
    // expected to be there.
    PolicySubject[] policySubjects = pap.getPolicySubjects(rp, 0, 0);
    return policySubjects[0];
  }


  /**
   * Builds the connection name as the id, "WsConn", an underscore and the current time in
   * milliseconds. For example, id "BE_Orders" gives "BE_OrdersWsConn_" followed by that
   * millisecond count.
   */
  private static String generateConnectionName(String dcname) {
    return new StringBuilder().append(dcname).append(WS_CONN_SUFFIX).append('_').append(System.currentTimeMillis()).toString();
  }


}
