/*
 * Holds one policy as a connection id and a name, each with a getter and a setter. The
 * policyProperties slot is read-only and is returned as a RowIterator over its property rows.
 * Slots are numbered by the nested enum's order, and getResourceName ties the row to the Policies
 * resource. Accessor names start with a capital letter, unlike the other entity rows shown.
 */
package oracle.adfinternal.businesseditor.restapi.model.webservices;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiImplFactory;
import oracle.jbo.RowIterator;

/**
 * Entity row of the Policies REST resource.
 */
public class PolicyEOImpl extends BaseRESTApiEntityImpl {

    /**
     * Slots follow declaration order: connectionId 0, name 1, policyProperties 2, and count() is
     * 3.
     */
    public enum AttributesEnum {
        connectionId,
        name,
        policyProperties;
        /**
         * Filled lazily on the first staticValues call and shared afterwards.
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

    public static final int CONNECTIONID = AttributesEnum.connectionId.index();
    public static final int NAME = AttributesEnum.name.index();
    public static final int POLICYPROPERTIES = AttributesEnum.policyProperties.index();

    public PolicyEOImpl() {
    }

    @Override
    protected RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.Policies;
    }

    public String getConnectionId() {
        return (String)getAttributeInternal(CONNECTIONID);
    }

    public void setConnectionId(String value) {
        setAttributeInternal(CONNECTIONID, value);
    }

    public String getName() {
        return (String)getAttributeInternal(NAME);
    }

    public void setName(String value) {
        setAttributeInternal(NAME, value);
    }

    /**
     * No setter exists; the cast throws if the slot holds something other than a RowIterator.
     */
    public RowIterator getPolicyProperties() {
        return (RowIterator)getAttributeInternal(POLICYPROPERTIES);
    }
}
