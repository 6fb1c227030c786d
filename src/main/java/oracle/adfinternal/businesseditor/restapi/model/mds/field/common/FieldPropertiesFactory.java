package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.lang.reflect.Constructor;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldConstants;
import oracle.jbo.JboException;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Responsible for creating FieldProperties.
 */
public class FieldPropertiesFactory implements FieldConstants {

    // The singleton instance.
    private static FieldPropertiesFactory factory;

    // Formula field suffix in attribute type
    private static final String FORMULA_SUFFIX_WITH_SPACE = " Formula";

    private FieldPropertiesFactory() {
    }

    /**
     * Gets the single instance of this class.
     *
     * @return the instance
     */
    public static FieldPropertiesFactory getInstance() {
        if (factory == null) {
            factory = new FieldPropertiesFactory();
        }
        return factory;
    }

    /**
     * Returns an {@linkplain FieldProperties} for the provided field.
     * @param vdef The view definition object.
     * @param fieldApiName The API name of the field.
     * @return The appropriate {@linkplain FieldProperties} for the field.
     */
    public FieldProperties getFieldProperties(ViewDefImpl vdef, String fieldApiName) {
        ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)vdef.findAttrDefIncludingPDef(fieldApiName);
        String extLogicalType = DataTypeLogic.getExtLogicalType(vAttr);
        String formulaType = DataTypeLogic.getFormulaType(extLogicalType);
        String type = DataTypeLogic.getLogicalType(extLogicalType);
        BaseDataType dataType = DataTypeFactory.getInstance().getDataType(type, formulaType);
        Class fieldPropertiesClass = dataType.getFieldPropertiesClass();
        try {
            Constructor constructor =
                fieldPropertiesClass.getConstructor(new Class[] { ViewDefImpl.class, String.class });
            FieldProperties props = (FieldProperties)constructor.newInstance(new Object[] { vdef, fieldApiName });
            props.put(FieldEOImpl.AttributesEnum.type, type);
            props.put(FieldEOImpl.AttributesEnum.formulaType, formulaType);
            return props;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }
}
