/*
 * Creates the entity and view attributes for a percentage field, then gives the entity attribute a
 * percentage formatter and a "#...#%" format mask. The formatter class name and the mask are not
 * stored on the attribute directly. Each is written as a string into the global resource bundle
 * for the custom-resource locale. The attribute gets a matching "_ResId" property that holds a
 * reference to that bundle entry.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.Map;

import oracle.adf.businesseditor.model.BusinessEditorPercentageFormatter;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.common.JboStringResourceHelper;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Create EO/VO attributes for a percentage field
 */
public class CreatePercentageCommand extends BaseCreateFieldCommand {
    
    private Map changedAttributeMap = null;

    public CreatePercentageCommand(FieldEOImpl field) {
        super(field, CreateMode.BOTH, field.getbusinessObjectFullName());
    }

    /**
     * Same creation as the one-argument constructor, but also keeps the caller's map of changed
     * attributes.
     */
    public CreatePercentageCommand(FieldEOImpl field, Map changedAttributeMap) {
        super(field, CreateMode.BOTH, field.getbusinessObjectFullName());
        this.changedAttributeMap = changedAttributeMap;
    }
    
    /**
     * Create EO and VO attribute
     */
    @Override
    public void execute() {
        // The base creation runs before the lookup below, so the lookup sees the attributes it
        // created.
        super.execute();
        
        AttributeDefImpl eoAttr = lookupAttributeDef();
        // If no entity attribute is found, the format properties are skipped and the base creation
        // stands as it is.
        if (eoAttr != null) {
            // Set formatter and format masks to proper values
            Integer length = (Integer)field.getmaxLength();
            // A field with no maximum length gets ten digit places.
            if (length == null)
                length = 10;
            
            int precision = length;
            // Build format string for percent: #...#%
            String formatString = "%";
            // Each pass prepends one "#", so a precision of 3 gives "###%". A precision of 0 or
            // less leaves just "%".
            for( int i=0; i<precision; i++ ) formatString = "#" + formatString;

            // Set  percent format mask
            String boFullName = field.getbusinessObjectFullName();
            String attrName   = field.getapiName();
            
            // Set formatter
            setTranslatableEntityObjectAttributeProperty(boFullName, // vo name
                                                      attrName, // fname
                                                      "FMT_FORMATTER", // prop name
                                                       BusinessEditorPercentageFormatter.class.getName(), // prop value
                                                       eoAttr); // eo attr
            
            // Set format
            setTranslatableEntityObjectAttributeProperty(boFullName, // vo name
                                                      attrName, // fname
                                                      "FMT_FORMAT", // prop name
                                                      formatString,    // prop value
                                                      eoAttr);
        }
    }
    
    private void setTranslatableEntityObjectAttributeProperty(String boFullName, 
                                                         String attrName,
                                                         String propertyName, 
                                                         String value, 
                                                         AttributeDefImpl eoAttr) {
            // property name: boFullname._attrName_"_"_propertyName;
            String resId = boFullName + "." + attrName + "_" + propertyName;
            // The key joins the business object name, the attribute name and the property name.
            // For a business object "Emp", attribute "Rate" and "FMT_FORMAT", it gives
            // "Emp.Rate_FMT_FORMAT".
            JboStringResourceHelper.setResource(Helper.getGlobalResourceBundleId(), 
                                         resId, value, 
                                         Helper.getLocaleForCustomResourceStrings());
        // "FMT_FORMAT" becomes "FMT_FORMAT_ResId". That property names the bundle entry instead of
        // carrying the value itself.
        String propNameWithResID = propertyName + "_ResId";
        eoAttr.setProperty(propNameWithResID, 
                            Helper.buildGlobalResourceBundleReference(resId));
     }

}
