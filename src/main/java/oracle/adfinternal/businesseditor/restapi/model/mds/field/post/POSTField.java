/*
 * Builds creation of a new field as a macro command from the POST command classes supplied by the
 * field's data type. Each class is instantiated through a public constructor taking a FieldEOImpl
 * and added in the order the data type lists them. Commands that also implement MDSTransListener
 * are registered with MDSTransManager. The operation context is built on first request and reused
 * afterwards.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.lang.reflect.Constructor;

import oracle.adf.businesseditor.model.BusinessEditorException;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.share.mds.MDSTransListener;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.Command;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;

/**
 * AttributeDef (CREATE) for field attributes on entity object and view object, built
 * from the POST commands of the field's data type.
 */
public class POSTField extends BaseMacroCommand implements BusinessEditorConstants {
  private final FieldEOImpl field;
  private final String businessObjectApiName;
  private final String viewDefFullName;
  private OperationContext context;
  
  public POSTField(FieldEOImpl field){
    this.field= field;
    businessObjectApiName = field.getbusinessObjectApiName();
    viewDefFullName = field.getbusinessObjectFullName();
    // Called last in the constructor, so the field and names are already set when the commands are
    // built.
    initCommands();
  }
  private void initCommands(){
    BaseDataType typeHelper= FieldUtil.getDataType(field);

    try {
        for (Class providerClass: typeHelper.getPOSTCommands()) {    
            // getConstructor finds only a public constructor with exactly this parameter type.
            Constructor constructor =
                    providerClass.getConstructor(new Class[] { FieldEOImpl.class });
            Command command= (Command) constructor.newInstance(new Object[] { field });
            add(command);
            if (command instanceof MDSTransListener){
              MDSTransManager.addListener((MDSTransListener)command);
            }
        }
    }
    catch (Exception ex) {
        // Any reflective failure, such as a missing constructor or an exception thrown inside one,
        // surfaces as a BusinessEditorException.
        throw new BusinessEditorException(ex);
    }
  }

  @Override
  public OperationContext getOperationContext() {
    // Built lazily for adding a field, then cached for later calls.
    if (context == null) {
        context = FieldOperationContextFactory.createForAdd(field);
    }
    return context;
  }
}
