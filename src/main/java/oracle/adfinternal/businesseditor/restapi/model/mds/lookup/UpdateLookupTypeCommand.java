/*
 * Applies a REST PUT to a stored lookup type. It finds the editable lookup-type row by its lookup
 * type through the lookup manager bound to the entity's session. It then sets Meaning and
 * Description only when their names appear in the changed-attribute map.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.lookup;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.lookup.LookupTypeEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class UpdateLookupTypeCommand extends BaseLookupCommand {
         
        private final LookupTypeEOImpl lookupType;
        private final Map changedAttributeMap;
        
        public UpdateLookupTypeCommand(LookupTypeEOImpl lookupType,Map changedAttributeMap) {
          super(lookupType);
          this.lookupType=lookupType;
          this.changedAttributeMap=changedAttributeMap;
        }

         /**
          * Other entries in the map are ignored. A present key with a null value sets that
          * attribute to null, and no manager is released because the session owns it.
          */
         public void execute() {
             LookupManagerImpl am=LookupManagerUtil.getLookupManager(lookupType.getDBTransaction().getSession());
             
             RowSet lookupTypes=am.getAdfEditLookupTypes();
             Row[] rows=lookupTypes.findByKey(new Key(new Object[]{lookupType.getLookupType()}),1);
             Row row=rows[0]; 
             if(changedAttributeMap.containsKey(LookupTypeEOImpl.AttributesEnum.Meaning.name()))
                 row.setAttribute(LookupTypeEOImpl.AttributesEnum.Meaning.name(), changedAttributeMap.get(LookupTypeEOImpl.AttributesEnum.Meaning.name()));
             if(changedAttributeMap.containsKey(LookupTypeEOImpl.AttributesEnum.Description.name()))
                row.setAttribute(LookupTypeEOImpl.AttributesEnum.Description.name(), changedAttributeMap.get(LookupTypeEOImpl.AttributesEnum.Description.name()));
             
        }
}
