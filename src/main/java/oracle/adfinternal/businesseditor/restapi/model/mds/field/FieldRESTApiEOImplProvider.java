package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.FieldPropertiesFactory;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.delete.DELETEField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.POSTField;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.PUTField;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Service provider implementing REST API methods for the
 * Fields.
 *
 */
public class FieldRESTApiEOImplProvider extends BaseRESTApiImplProvider {
    private MacroCommand postCommand = null;

    /**
     * Constructor
     * @param eoImpl FieldEOImpl
     */
    public FieldRESTApiEOImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
    }

    /**
     * Returns the POST macrocommand 
     * @return POST macrocommand
     */
    public MacroCommand getPOSTCommand() {
        if (this.postCommand == null) {
            this.postCommand = new POSTField((FieldEOImpl)this.eoImpl);
        }
        return this.postCommand; 
    }

    /**
     * Returns the PUT macrocommand 
     * @param changedAttributeMap changed attribute map
     * @return PUT macrocommand
     */
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return new PUTField((FieldEOImpl)this.eoImpl, changedAttributeMap);
    }

    /**
     * Returns the DELETE macrocommand 
     * @return DELETE macrocommand
     */
    public MacroCommand getDELETECommand() {
        return new DELETEField((FieldEOImpl)this.eoImpl);
    }

    /**
     * Returns the data for the form consisting of the field
     * properties.
     * @return data provider for form
     */
    public Map<Enum, Object> getDataProviderForResource() {
        FieldEOImpl field = (FieldEOImpl)this.eoImpl;
        String boFullName = field.getbusinessObjectFullName();
        String apiName = field.getapiName();
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(boFullName);
        return FieldPropertiesFactory.getInstance().getFieldProperties(vdef, apiName);
    }

    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.Fields;
    }

}
