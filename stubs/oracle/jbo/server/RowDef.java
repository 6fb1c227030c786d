/* Stand-in for ADF Business Components (oracle.jbo.server): a row structure definition (entity or view). */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;

public abstract class RowDef extends MetaObject {

    /** The personalization definition layered on this definition, or null. */
    public abstract PDefRow getPersDef();

    public AttributeDef[] getAttributeDefs() {
        return mAttributes.toArray(new AttributeDef[0]);
    }

    /** Own attributes followed by the custom attributes of the PDef. */
    public List<AttributeDefImpl> getAttributeDefsIncludingPDef() {
        List<AttributeDefImpl> attrs = new ArrayList<AttributeDefImpl>(mAttributes);
        PDefRow pdef = getPersDef();
        if (pdef != null) {
            for (AttributeDefImpl attr : pdef.getAttributeDefs()) {
                if (lookupAttributeDef(attr.getName()) == null) {
                    attrs.add(attr);
                }
            }
        }
        return attrs;
    }

    public AttributeDefImpl lookupAttrDefIncludingPDef(String name) {
        AttributeDefImpl attr = lookupAttributeDef(name);
        if (attr == null && getPersDef() != null) {
            attr = getPersDef().lookupAttributeDef(name);
        }
        return attr;
    }

    public AttributeDefImpl findAttrDefIncludingPDef(String name) {
        AttributeDefImpl attr = lookupAttrDefIncludingPDef(name);
        if (attr == null) {
            throw new NoDefException("Attribute " + name + " not found in " + getFullName());
        }
        return attr;
    }

    /** The full name of the definition, outside the personalization namespace. */
    public String getDefFullName() {
        String fullName = getFullName();
        return fullName != null && fullName.startsWith("persdef.") ? fullName.substring("persdef.".length()) : fullName;
    }

    /** Definitions of this store are never effective dated. */
    public boolean isEffectiveDated() {
        return false;
    }
}
