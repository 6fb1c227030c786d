/*
 * Holds one policy property as six string values: a connection id and a policy name, then the
 * property's name and value, and a user name and a password. Each value has a capitalised getter
 * and setter that cast to and from the slot numbered by the nested enum's order. getResourceName
 * ties the row to the PolicyProperty resource.
 */
package oracle.adfinternal.businesseditor.restapi.model.webservices;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;

/**
 * Entity row of the PolicyProperty REST resource.
 */
public class PolicyPropertyEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Declaration order sets the slots from connectionId (0) to password (5), and count() is 6.
     * Inserting or moving a constant renumbers every index constant below.
     */
    public enum AttributesEnum {
        connectionId,
        policyName,
        name,
        value,
        userName,
        password;
        /**
         * Set to values() on the first call to staticValues, then returned unchanged to every
         * later caller.
         */
        private static AttributesEnum[] vals = null;
        private static final int firstIndex = 0;

        public int index() {
            return AttributesEnum.firstIndex() + ordinal();
        }

        public static final int firstIndex() {
            return firstIndex;
        }

        public static int count() {
            return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
        }

        public static final AttributesEnum[] staticValues() {
            if (vals == null) {
                vals = AttributesEnum.values();
            }
            return vals;
        }
    }

    /**
     * These constants are fixed when the class loads, from the enum order.
     */
    public static final int CONNECTIONID = AttributesEnum.connectionId.index();
    public static final int POLICYNAME = AttributesEnum.policyName.index();
    public static final int NAME = AttributesEnum.name.index();
    public static final int VALUE = AttributesEnum.value.index();
    public static final int USERNAME = AttributesEnum.userName.index();
    public static final int PASSWORD = AttributesEnum.password.index();

    public PolicyPropertyEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.PolicyProperty;
    }

    public String getConnectionId() {
        return (String)getAttributeInternal(CONNECTIONID);
    }

    public void setConnectionId(String value) {
        setAttributeInternal(CONNECTIONID, value);
    }

    public String getPolicyName() {
        return (String)getAttributeInternal(POLICYNAME);
    }

    public void setPolicyName(String value) {
        setAttributeInternal(POLICYNAME, value);
    }

    public String getName() {
        return (String)getAttributeInternal(NAME);
    }

    public void setName(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * Returns the stored String unconverted; the cast throws if the slot holds another type.
     */
    public String getValue() {
        return (String)getAttributeInternal(VALUE);
    }

    public void setValue(String value) {
        setAttributeInternal(VALUE, value);
    }

    public String getUserName() {
        return (String)getAttributeInternal(USERNAME);
    }

    public void setUserName(String value) {
        setAttributeInternal(USERNAME, value);
    }

    public String getPassword() {
        return (String)getAttributeInternal(PASSWORD);
    }

    public void setPassword(String value) {
        setAttributeInternal(PASSWORD, value);
    }
}
