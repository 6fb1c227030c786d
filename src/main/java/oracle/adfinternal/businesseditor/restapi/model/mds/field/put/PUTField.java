package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.lang.reflect.Constructor;
import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorException;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adfinternal.businesseditor.restapi.model.Command;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldOperationContextFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;

/**
 * Provides a listing of PUT request commands to perform on the field object
 * based on the field's data type.
 *
 */
public class PUTField extends  BaseMacroCommand {
    private final FieldEOImpl field;

    // business object view def contains property to be changed
    private final String viewDefFullName;
    private final Map<String, Object> changedAttributeMap;
    private OperationContext context;

    /**
     * Utility constructor to create a new <code>PUTField</code> object.
     * @param field                  the field to update
     * @param changedAttributeMap    <code>Map</code> of property names to new
     *                               values
     */
    public PUTField(FieldEOImpl field, Map<String, Object> changedAttributeMap) {
        this.field = field;
        this.viewDefFullName = field.getbusinessObjectFullName();
        this.changedAttributeMap = changedAttributeMap;
        initCommands();
    }

    /**
     * Adds the PUT commands provided by the field's data type to the list of
     * commands to execute.
     *
     * @throws BusinessEditorException if a command cannot be created
     */
    private void initCommands() {
        BaseDataType typeHelper = FieldUtil.getDataType(field);
        try {
            for (Class providerClass : typeHelper.getPUTCommands()) {
                Constructor constructor = providerClass.getConstructor(FieldEOImpl.class, Map.class);
                this.add((Command)constructor.newInstance(field, changedAttributeMap));
            }
        } catch (Exception ex) {
            throw new BusinessEditorException(ex);
        }
    }

    @Override
    public OperationContext getOperationContext() {
        if (context == null) {
            context = FieldOperationContextFactory.createForEdit(field);
        }
        return context;
    }
}
