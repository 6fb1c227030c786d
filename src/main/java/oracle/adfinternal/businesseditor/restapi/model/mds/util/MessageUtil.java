/*
 * Builds localized messages by joining a class name and an error code with a dot to form the
 * resource key, then looking that key up for the current locale, with the given arguments, in one
 * of two resource bundles. raiseClientError builds its message from the MDS bundle, wraps it in a
 * JboException marked as a non-system error, and throws it.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.util;

import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.jbo.JboException;
import oracle.jbo.common.StringManager;

public class MessageUtil implements FieldConstants{
    /**
     * Bundle used by getMDSErrorMessage, and through it by raiseClientError; getErrorMessage names
     * its own bundle inline instead.
     */
    static final String MDS_MODEL_BUNDLE =
              "oracle.adfinternal.businesseditor.restapi.model.mds.MDSModelBundle";
    
    private MessageUtil() {
    }
    
    public static String getErrorMessage(String className, String errorCode, Object[] arguements) {
        // For example, className "Foo" and errorCode "BAD" give the key "Foo.BAD".
        String errCode = className + "." + errorCode;
        return StringManager.getLocalizedString("oracle.adfinternal.businesseditor.restapi.model.ModelBundle", errCode, null, 
                                                LocaleUtil.getLocale(), arguements);
    }
    
    public static String getMDSErrorMessage(String className, String errorCode, Object[] arguements) {
        String errCode = className + "." + errorCode;
        return StringManager.getLocalizedString(MDS_MODEL_BUNDLE, errCode, null, LocaleUtil.getLocale(), 
                                                arguements);
    }
    
    public static void raiseClientError(String className, String errorCode, String[] args) {
        JboException ex = new JboException(getMDSErrorMessage(className, errorCode, args));
        // SYSTEM_ERROR is set to false on the exception before it is thrown, and this method never
        // returns normally.
        ex.setProperty("SYSTEM_ERROR", false);
        throw ex;
    }
}
