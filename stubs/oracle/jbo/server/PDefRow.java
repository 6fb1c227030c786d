/* Stand-in for ADF Business Components (oracle.jbo.server): a personalization definition (PDef) layered on a
 * base row definition of the same full name: it holds custom attributes and personalized base attributes. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.mom.PersDefBase;

public abstract class PDefRow extends PersDefBase {
    private final ArrayList<PDefAttribute> mPersonalizedAttributes = new ArrayList<PDefAttribute>();

    /** The base definition this PDef personalizes, or null. */
    public abstract RowDef getStaticDef();

    public PDefAttribute lookupPersonalizedAttribute(String name) {
        for (PDefAttribute attr : mPersonalizedAttributes) {
            if (attr.getName().equals(name)) {
                return attr;
            }
        }
        return null;
    }

    public PDefAttribute personalizeAttribute(String name) {
        PDefAttribute attr = lookupPersonalizedAttribute(name);
        if (attr == null) {
            attr = new PDefAttribute(this, name);
            mPersonalizedAttributes.add(attr);
        }
        return attr;
    }

    public ArrayList<PDefAttribute> getPersonalizedAttributes() {
        return mPersonalizedAttributes;
    }

    public List<AttributeDefImpl> getAttributeDefs() {
        return new ArrayList<AttributeDefImpl>(mAttributes);
    }

    /** The attributes this PDef adds (custom attributes), as an array. */
    public oracle.jbo.AttributeDef[] getAttributeDefs2() {
        return mAttributes.toArray(new oracle.jbo.AttributeDef[0]);
    }

    /** Removes the personalization of the attribute of that name, if any. */
    public void removePersonalizedAttribute(String name) {
        mPersonalizedAttributes.remove(lookupPersonalizedAttribute(name));
    }
}
