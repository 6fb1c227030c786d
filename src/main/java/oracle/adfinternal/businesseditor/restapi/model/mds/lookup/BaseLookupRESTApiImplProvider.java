/*
 * Copies a consumer's search criteria onto a lookup view object, translating attribute names and
 * flag values between the consumer's form and the view object's form. appendLookupViewCriteria
 * rewrites each criterion in place to the view object's names, copies it into a new criterion
 * created on the view object, then reverses the rewrite on the original. The rewrite walks
 * criteria rows, nested criteria and compound items recursively, changing each item's attribute
 * definition and, for the enabled attribute, its values.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import java.util.List;

import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.jbo.AttributeDef;
import oracle.jbo.DataFilter;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ViewObjectImpl;

abstract class BaseLookupRESTApiImplProvider extends BaseRESTApiImplProvider  {

    /**
     * We must rename the attribute name from "enabled" the name displayed to consumer, to "EnabledFlag" the name in
     * the underlying VO.
     */
    private static final String ENABLED = "enabled";
    private static final String ENABLED_FLAG = "EnabledFlag";

    public BaseLookupRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
    }

    /**
     * A null criteria list applies nothing; otherwise each criterion is translated, copied and
     * applied separately.
     */
    void appendLookupViewCriteria(ViewObjectImpl vo, DataFilter dataFilter) {
        List<ViewCriteria> vcList = dataFilter.getSearchCriteria();
        if (vcList != null) {
            for (ViewCriteria vc : vcList) {
                renameAttributeNameInViewCriteria(vo, vc);
                ViewCriteria newVc = vo.createViewCriteria();
                // The copy is taken while vc holds the view object's attribute definitions and Y/N
                // values, so the new criterion carries the translated form.
                newVc.copyFrom(vc);
                // Restores the caller's criterion to consumer names and true/false values, so the
                // data filter is unchanged after this method returns.
                undoRenameAttributeNameInViewCriteria(vo, vc);
                vo.applyViewCriteria(newVc, true);
            }
        }
    }

    private void renameAttributeNameInViewCriteria(ViewObjectImpl vo, ViewCriteria vc) {
        renameAttributeNameInViewCriteria(vo, vc, false);
    }

    private void undoRenameAttributeNameInViewCriteria(ViewObjectImpl vo, ViewCriteria vc) {
        renameAttributeNameInViewCriteria(vo, vc, true);
    }

    /**
     * Items with no attribute definition are not renamed, but a compound item still has its nested
     * holder walked; nested ViewCriteria rows recurse with the same direction flag.
     */
    private void renameAttributeNameInViewCriteria(ViewObjectImpl vo, ViewCriteria vc, boolean undoRename) {
        for (int j = 0; j < vc.size(); j++) {
            Object row = vc.get(j);
            if (row instanceof ViewCriteriaRow) {
                int len = ((ViewCriteriaRow) row).getAttributeCount();
                for (int i = 0; i < len; i++) {
                    ViewCriteriaItem item = ((ViewCriteriaRow) row).getCriteriaItem(i);
                    if (item != null) {
                        AttributeDef attr = item.getAttributeDef();
                        if (attr != null) {
                            if (undoRename) {
                                undoRenameAttributeNameInViewCriteriaItem(vo, attr, item);
                            } else {
                                renameAttributeNameInViewCriteriaItem(vo, attr, item);
                            }
                        }
                        if ((Object) item instanceof ViewCriteriaItemCompound) {
                            ViewCriteria itemHolder = ((ViewCriteriaItemCompound) (Object) item).getItemHolder();
                            renameAttributeNameInViewCriteria(vo, itemHolder, undoRename);
                        }
                    }
                }
            } else if (row instanceof ViewCriteria) {
                renameAttributeNameInViewCriteria(vo, (ViewCriteria) row, undoRename);
            }
        }
    }

    /**
     * For example "meaning" becomes "Meaning", and "enabled" with value "True" becomes
     * "EnabledFlag" with "Y"; the true/false match ignores case, and other values are left
     * unchanged.
     */
    private void renameAttributeNameInViewCriteriaItem(ViewObjectImpl vo, AttributeDef attr, ViewCriteriaItem item) {
        String name = attr.getName();
        if (ENABLED.equals(name)) {
            name = ENABLED_FLAG;
            for (ViewCriteriaItemValue val : item.getValues()) {
                if (val.getValue() == null)
                    // leave the value alone
                    continue;
                if ("FALSE".equals(val.getValue().toString().toUpperCase())) {
                    val.setValue("N");
                } else if ("TRUE".equals(val.getValue().toString().toUpperCase())) {
                    val.setValue("Y");
                }
            }
        } else {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
        // The derived name must exist on the view object, since its index is used directly to
        // fetch the definition.
        AttributeDef attr2 = vo.getAttributeDef(vo.getAttributeIndexOf(name));
        item.setAttributeDef(attr2);
    }

    /**
     * Reverses the forward rename: "EnabledFlag" becomes "enabled" with Y/N (any case) turned back
     * into "true"/"false".
     */
    private void undoRenameAttributeNameInViewCriteriaItem(ViewObjectImpl vo, AttributeDef attr, ViewCriteriaItem item) {
        String name = attr.getName();
        // the consumer's attribute, in the view object of the criteria: of this name, or else of it in lower case
        ViewObjectImpl consumerVo = (ViewObjectImpl)item.getViewCriteria().getViewObject();
        if (ENABLED_FLAG.equals(name)) {
            name = ENABLED;
            for (ViewCriteriaItemValue val : item.getValues()) {
                if (val.getValue() == null)
                    continue;
                if ("N".equals(val.getValue().toString().toUpperCase())) {
                    val.setValue("false");
                } else if ("Y".equals(val.getValue().toString().toUpperCase())) {
                    val.setValue("true");
                }
            }
        } else if (consumerVo.getAttributeIndexOf(name) < 0) {
            name = name.substring(0, 1).toLowerCase() + name.substring(1);
        }
        AttributeDef attr2 = consumerVo.getAttributeDef(consumerVo.getAttributeIndexOf(name));
        item.setAttributeDef(attr2);
    }

}
