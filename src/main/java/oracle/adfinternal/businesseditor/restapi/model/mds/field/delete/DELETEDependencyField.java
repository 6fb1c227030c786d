/*
 * Removes a dependency that a field has on another field. The inner command first rejects the
 * request with a non-system JboException when the field being removed is also the parent choice
 * list of the target field. It then asks BackwardsDependencyUtil to drop the dependency. Only when
 * that call returns true does it resolve the view definition, its PDef view object, the target
 * view attribute and the PDef of that attribute's entity, and register both PDefs as changed. When
 * nothing was removed, no object is registered.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.delete;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.field.DependencyFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.BackwardsDependencyUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.JboException;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class DELETEDependencyField extends BaseMacroCommand {
    
    private final static String CLASS_NAME =
        DELETEDependencyField.class.getName(); 
    
    public DELETEDependencyField(DependencyFieldEOImpl field) {
        add(new DeleteDependencyFieldCommand(field));
    }
    
    class DeleteDependencyFieldCommand extends BaseCommand {
        final DependencyFieldEOImpl dependencyField;
        
        public DeleteDependencyFieldCommand(DependencyFieldEOImpl field) {
            super(field);
            this.dependencyField = field;
        }
        
        public void execute() {
            
            // For example, if the target field's parentChoiceList is "Region", removing the
            // dependency named "Region" is refused, since that link is the parent relation rather
            // than a plain dependency.
            if(this.dependencyField.getapiName().equals
               (dependencyField.getFieldForDependencyField().getparentChoiceList())) {
                
                final JboException exception =
                    new JboException(MessageUtil.getMDSErrorMessage
                                     (CLASS_NAME, "ERR_DELETE_PARENT_FCL_DEPENDENCY",
                                      new Object[]{this.dependencyField.getapiName()}));
                // Setting SYSTEM_ERROR to false flags this exception as a non-system error to any
                // code that reads that property.
                exception.setProperty("SYSTEM_ERROR", false);
                throw exception;
            }
            
            if(BackwardsDependencyUtil.removeDependency(
               this.dependencyField.getFieldForDependencyField(),
                this.dependencyField.getapiName())) {
                
                ViewDefImpl viewDef =
                    ViewDefImpl.
                    findDefObjectWithCustomizer(this.dependencyField.
                                                getbusinessObjectFullName());
                PDefViewObject pdvo =
                    Helper.findPDefViewObject(viewDef);

                // The attribute lookup includes PDef attributes, so custom fields defined only in
                // the PDef are found as well.
                ViewAttributeDefImpl vadef =
                    (ViewAttributeDefImpl)viewDef.findAttrDefIncludingPDef
                    (this.dependencyField.getfieldApiName());
                EntityDefImpl edef =
                    (EntityDefImpl)vadef.getEntityDef();
                // The entity-level PDef is looked up by the full name of the entity backing the
                // attribute, so the entity customization is saved along with the view one.
                PDefEntityObject pdeo =
                    (PDefEntityObject)PDefEntityObject.findDefObject(edef.
                                                                     getFullName());
                
                addChangedObject(pdvo);
                addChangedObject(pdeo);
            }
        }
    }
}
