/*
 * Applies a REST PUT to a stored lookup. It finds the editable lookup row through the lookup
 * manager bound to the entity's session. It then copies across only those attributes whose names
 * appear as keys in the changed-attribute map. The row key is built from the view object's own key
 * attribute definitions, so values follow the VO's key order.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.entities.AdfEditLookupEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.ViewObjectImpl;

public class UpdateLookupCommand extends BaseLookupCommand {
         
         private final  LookupEOImpl lookup;
         private final Map changedAttributeMap;
         private static final String LOOKUP_TYPE = "LookupType";
         public static final String LOOKUP_CODE ="LookupCode";
         
         
         public UpdateLookupCommand(LookupEOImpl lookup,Map changedAttributeMap) {
             super(lookup);
             this.lookup=lookup;
             this.changedAttributeMap=changedAttributeMap;
         }

         /**
          * Uses the session's manager rather than creating one, so nothing is released here. A map
          * entry that holds null still sets that attribute to null, while absent names are left
          * untouched.
          */
         public void execute() {
         
             LookupManagerImpl am=LookupManagerUtil.getLookupManager(lookup.getDBTransaction().getSession());           
             ViewObjectImpl lookups=am.getAdfEditLookups();
             Row[] rows=lookups.findByKey(getKeyForLookupCode(lookups,lookup.getLookupType(),lookup.getLookupCode()),1);
             Row row=rows[0];

             if(changedAttributeMap.containsKey(LookupEOImpl.AttributesEnum.Meaning.name()))
                 row.setAttribute(LookupEOImpl.AttributesEnum.Meaning.name(), changedAttributeMap.get(LookupEOImpl.AttributesEnum.Meaning.name()));
             if(changedAttributeMap.containsKey(LookupEOImpl.AttributesEnum.Description.name()))
                row.setAttribute(LookupEOImpl.AttributesEnum.Description.name(), changedAttributeMap.get(LookupEOImpl.AttributesEnum.Description.name()));
             if(changedAttributeMap.containsKey(LookupEOImpl.AttributesEnum.DisplaySequence.name()))
                row.setAttribute(LookupEOImpl.AttributesEnum.DisplaySequence.name(), changedAttributeMap.get(LookupEOImpl.AttributesEnum.DisplaySequence.name()));
             // The REST Enabled value becomes the EnabledFlag column. Only Boolean.TRUE gives "Y";
             // false, null or a String such as "true" all give "N".
             if(changedAttributeMap.containsKey(LookupEOImpl.AttributesEnum.Enabled.name()))
                row.setAttribute(AdfEditLookupEOImpl.AttributesEnum.EnabledFlag.name(), Boolean.TRUE.equals(changedAttributeMap.get(LookupEOImpl.AttributesEnum.Enabled.name()))? "Y":"N");
             if(changedAttributeMap.containsKey(LookupEOImpl.AttributesEnum.StartDateActive.name()))
                row.setAttribute(LookupEOImpl.AttributesEnum.StartDateActive.name(), changedAttributeMap.get(LookupEOImpl.AttributesEnum.StartDateActive.name()));
             if(changedAttributeMap.containsKey(LookupEOImpl.AttributesEnum.EndDateActive.name()))
                row.setAttribute(LookupEOImpl.AttributesEnum.EndDateActive.name(), changedAttributeMap.get(LookupEOImpl.AttributesEnum.EndDateActive.name()));
             
        }
        
        /**
         * Walks the VO's key attribute definitions and places the lookup type or code at that same
         * position. For example, key attributes [LookupType, LookupCode] give Key{type, code}. Key
         * attributes with other names add no value.
         */
        private Key getKeyForLookupCode(ViewObjectImpl lookupsVO,String lookupType,String lookupCode) {
           AttributeDef keyAttrs[]=lookupsVO.getKeyAttributeDefs();
           List keys=new ArrayList();
           for(int i=0; i < keyAttrs.length; i++) {
              AttributeDef keyAttr=keyAttrs[i];
              if(LOOKUP_TYPE.equals(keyAttr.getName())) {
                  keys.add(i,lookupType);
              }
              else if(LOOKUP_CODE.equals(keyAttr.getName())) {
                  keys.add(i,lookupCode);
              }
           }
            return new Key(keys.toArray(new Object[keys.size()])); 
        }        

}
