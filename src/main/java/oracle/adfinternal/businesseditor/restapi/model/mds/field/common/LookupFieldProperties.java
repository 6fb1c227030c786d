package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.util.List;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.KeyAttrInfo;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Enhances the base class handling for lookup fields.
 */
public class LookupFieldProperties extends FieldProperties {

    public LookupFieldProperties(ViewDefImpl vdef, String fieldApiName) {
        super(vdef, fieldApiName);
    }

    @Override
    protected boolean isQueriable() {
        //Returns if this lookup field should be queriable.
        String listViewDefFullName =
            isCustomAttribute ? (String)eAttr.getProperty("LookupType") : DataTypeLogic.getDynamicChoiceReferenceType(vAttr);
        if (listViewDefFullName != null) {
            // lookups
            ViewDefImpl listViewDef = ViewDefImpl.findDefObjectWithCustomizer(listViewDefFullName);
            String name = (String)get(FieldEOImpl.AttributesEnum.name);
            if (isCustomAttribute) {
                List<KeyAttrInfo> keyAttrInfos = KeyAttrInfo.getKeyAttributeInfos(listViewDef, name);
                String firstFKAttrName =
                    keyAttrInfos.get(0).getFkAttrName(); // an EO may have multiple FK attributes to the boundary Lookup VO, get the first one by default
                EntityDefImpl edef = eAttr.getEntityDef();
                AttributeDef firstFKLookupAttrDef = edef.findAttrDefIncludingPDef(firstFKAttrName);

                // use first FK lookup column if it is in displayAttribute mode.
                boolean isQueriableLookupAttr = "displayAttribute".equals(firstFKLookupAttrDef.getProperty("displayMode"));
                return isQueriableLookupAttr ? firstFKLookupAttrDef.isQueriable() : eAttr.isQueriable();
            }
        }

        return super.isQueriable();
    }
}
