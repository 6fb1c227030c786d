/*
 * Deletes a custom reference field from a business object. The constructor first checks through
 * BusinessObjectUtil that the attribute may be removed. Any JboException from that check is
 * rethrown as a non-system error before the command is queued. Execute looks the attribute up only
 * in the view definition's PDef view object. When found, it clears the attribute's resource bundle
 * entries, removes it and registers the PDef as changed. Otherwise it throws a non-system error
 * naming the field and object by their display labels.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.delete;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.field.RefFieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * Class to handle deletes of Reference Fields
 */
public class DELETEReferenceField extends BaseMacroCommand{
    
    private final static String CLASS_NAME = DELETEReferenceField.class.getName();
    
    public DELETEReferenceField(RefFieldListEOImpl field){
        // The check runs in the constructor, so a refused delete fails before any command is added
        // to the macro.
        try {
            BusinessObjectUtil.checkCanRemoveCustomAttribute(field.getbusinessObjectFullName(),
                                                             field.getapiName());
        }catch(JboException ex) {
            ex.setProperty("SYSTEM_ERROR", false);
            throw ex;
        }
        add(new DeleteReferenceFieldCommand(field));
    }
    
    class DeleteReferenceFieldCommand extends BaseCommand{
        final RefFieldListEOImpl refField;
        
        public DeleteReferenceFieldCommand(RefFieldListEOImpl field){
            super(field);
            refField = field;
        }
        public void execute(){  
            String viewDefFullName = refField.getbusinessObjectFullName();
            String apiName = refField.getapiName();
            ViewDefImpl viewDef =
                ViewDefImpl.findDefObject(viewDefFullName);
            PDefViewObject pVo = (PDefViewObject)PDefUtil.findPDefViewObject(viewDef); 
            // Only attributes found in the PDef can be deleted
            AttributeDef attr = null;
            // With no PDef view object, attr stays null and the request falls through to the error
            // branch.
            if(null != pVo){
                attr = pVo.lookupAttributeDef(apiName);
            }
            if(null != attr){
                // The bundle entries are cleared from the looked-up definition, and then the
                // attribute is removed from the PDef by its API name.
                BusinessObjectUtil.removeResourceBundleEntriesForCustomReferenceAttribute(attr);
                pVo.removeAttribute(apiName);
                addChangedObject(pVo);
            }else{
                // The labels come from the full view definition, so a standard attribute missing
                // from the PDef still gets a readable name in the message.
                String attrLabel = Helper.getDisplayLabelForVOAttribute(viewDef, apiName);
                String objLabel = Helper.getLogicalObjectName(viewDefFullName);
                
                JboException jboEx =  new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_CANNOT_DELETE_EXISTING_STANDARD_FIELD",
                                                             new Object[]{attrLabel, objLabel}));
                jboEx.setProperty("SYSTEM_ERROR", false);
                throw jboEx;
            }
        }
    }
}
