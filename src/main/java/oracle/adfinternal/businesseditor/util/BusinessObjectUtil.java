package oracle.adfinternal.businesseditor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.alloc.ColumnDeallocationFailedException;
import oracle.adf.businesseditor.alloc.ColumnNotAllocatedException;
import oracle.adf.businesseditor.alloc.TableDeallocationFailedException;
import oracle.adf.businesseditor.alloc.TableNotAllocatedException;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post.BusinessObjectAllocationUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldAllocationUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MDSUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.ValidationException;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.StringManager;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * What removing custom objects and custom fields takes besides their definitions: the checks that they may be
 * removed, their strings in the override bundle, their catalog entry, their storage (table and columns); and
 * the etag of the business objects changed in a request.
 */
public final class BusinessObjectUtil {
    /** Property holding the resource id of an attribute's label. */
    public static final String LABEL_RES_ID = "LABEL_ResId";

    private static final String MDS_BUNDLE = "oracle.adfinternal.businesseditor.restapi.model.mds.MDSModelBundle";
    private static final String RES_ID_SUFFIX = "_ResId";
    private static final String[] OBJECT_PROPERTIES = { "LABEL", "LABEL_PLURAL", "description" };
    private static final String BO_ETAG = "__businessObjectEtag__";
    private static final String CUSTOM_FLAG = "ExtnCustom";

    private BusinessObjectUtil() {
    }

    private static String getMessage(String key, Object... args) {
        return StringManager.getLocalizedString(MDS_BUNDLE, BusinessObjectUtil.class.getName() + "." + key, null,
                                                LocaleUtil.getLocale(), args);
    }

    private static String shortName(String fullName) {
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    /**
     * Throws when the object may not be removed: a standard object, or an object that has child objects.
     */
    public static void checkCanRemoveCustomObject(String viewDefFullName, boolean customFlag,
                                                  List<String> childViewDefFullNames) {
        if (!customFlag) {
            throw new ValidationException(getMessage("ERR_REMOVE_STANDARD_OBJECT", shortName(viewDefFullName)));
        }
        if (childViewDefFullNames != null && !childViewDefFullNames.isEmpty()) {
            List<String> children = new ArrayList<String>();
            for (String child : childViewDefFullNames) {
                children.add(shortName(child));
            }
            throw new ValidationException(getMessage("ERR_REMOVE_OBJECT_WITH_CHILDREN", shortName(viewDefFullName),
                                                     String.join(", ", children)));
        }
    }

    /**
     * Throws when the field of the object may not be removed: it does not exist, or it is not a custom field.
     */
    public static void checkCanRemoveCustomAttribute(String viewDefFullName, String attrApiName) {
        AttributeDefImpl attr = ViewDefImpl.findDefObject(viewDefFullName).lookupAttrDefIncludingPDef(attrApiName);
        if (attr == null) {
            throw new ValidationException(getMessage("ERR_REMOVE_UNKNOWN_FIELD", attrApiName,
                                                     shortName(viewDefFullName)));
        }
        if (!"Y".equals(attr.getProperty(CUSTOM_FLAG))) {
            throw new ValidationException(getMessage("ERR_REMOVE_STANDARD_FIELD", attrApiName,
                                                     shortName(viewDefFullName)));
        }
    }

    /** Gives back the column of a removed custom attribute; a column the entity does not hold is logged. */
    public static void deallocateColumnForCustomAttribute(String entityDefFullName, String attrName,
                                                          String columnName) {
        try {
            FieldAllocationUtil.deallocateColumn(entityDefFullName, columnName);
        } catch (ColumnNotAllocatedException ex) {
            if (RESTBusinessEditorLogger.isWarning()) {
                RESTBusinessEditorLogger.warning("Column " + columnName + " of " + entityDefFullName + "." +
                                                 attrName + " was not allocated: " + ex.getMessage());
            }
        } catch (ColumnDeallocationFailedException ex) {
            RESTBusinessEditorLogger.severe("Column " + columnName + " of " + entityDefFullName + "." + attrName +
                                            " could not be deallocated: " + ex.getMessage());
        }
    }

    /**
     * Releases the table of a removed custom object. Objects made from a template that stores them in its own
     * or a base table hold no allocated table: that is logged only.
     */
    public static void deallocateTableForCustomObject(String entityDefFullName) {
        try {
            BusinessObjectAllocationUtil.deallocateTableForCustomEntity(entityDefFullName);
        } catch (TableNotAllocatedException ex) {
            if (RESTBusinessEditorLogger.isFine()) {
                RESTBusinessEditorLogger.fine("No table was allocated to " + entityDefFullName + ": " +
                                              ex.getMessage());
            }
        } catch (TableDeallocationFailedException ex) {
            RESTBusinessEditorLogger.severe("The table of " + entityDefFullName + " could not be deallocated: " +
                                            ex.getMessage());
        }
    }

    /**
     * The etag of the business objects changed in this request: made on the first call (from the time), then
     * kept in the request scope, where the business object lists read it.
     */
    public static String getOrCreateBusinessObjectETag() {
        Map<String, Object> requestScope = ADFContext.getCurrent().getRequestScope();
        Object etag = requestScope.get(BO_ETAG);
        if (etag == null) {
            etag = Long.toString(System.currentTimeMillis());
            requestScope.put(BO_ETAG, etag);
        }
        return etag.toString();
    }

    /** Removes the entry of the view object from the updateable catalog. */
    public static void removeObjectFromCatalog(String viewDefFullName) {
        try {
            Element catalog = MDSUtil.getUpdateableCatalogDocument().getDocumentElement();
            NodeList viewObjects = catalog.getElementsByTagName("ViewObject");
            for (int i = viewObjects.getLength() - 1; i >= 0; i--) {
                Element viewObject = (Element)viewObjects.item(i);
                if (viewDefFullName.equals(viewObject.getAttribute("fullName"))) {
                    viewObject.getParentNode().removeChild(viewObject);
                }
            }
        } catch (Exception ex) {
            throw new JboException(ex);
        }
    }

    /**
     * Removes the strings of a custom object from the override bundle: its view object's label, plural label
     * and description, and every string of its view and entity (and their personalizations) that is named
     * after one of its attributes or functions.
     */
    public static void removeResourceBundleEntriesForCustomObject(String viewDefFullName) {
        List<String> fullNames = new ArrayList<String>();
        fullNames.add(viewDefFullName);
        String entityDefFullName = BusinessEditorSettingsHelper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);
        if (entityDefFullName != null) {
            fullNames.add(entityDefFullName);
        }
        List<String> removed = new ArrayList<String>();
        for (String resId : OverrideBundleUtil.getResourceIds()) {
            String baseResId = NameUtil.ensureBaseDefNamespace(resId);
            for (String fullName : fullNames) {
                if (baseResId.startsWith(fullName + ".") || isObjectPropertyResId(baseResId, fullName)) {
                    removed.add(resId);
                }
            }
        }
        removeResourceBundleEntries(removed);
    }

    private static boolean isObjectPropertyResId(String resId, String fullName) {
        for (String property : OBJECT_PROPERTIES) {
            if (resId.equals(fullName + "_" + property)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the strings of the resource ids (or references to them) from the override bundle. */
    public static void removeResourceBundleEntries(List<String> resIds) {
        if (resIds == null) {
            return;
        }
        for (String resId : resIds) {
            if (resId != null) {
                OverrideBundleUtil.removeResource(OverrideBundleUtil.parseOutMessageIdFromGlobalResourceBundleReference(resId));
            }
        }
    }

    /** Removes the translatable strings of a custom attribute of a view object and of its entity attribute. */
    public static void removeResourceBundleEntriesForCustomAttribute(ViewAttributeDefImpl attr) {
        removeOwnResourceBundleEntries(attr);
        removeOwnResourceBundleEntries(attr.getEntityAttributeDef());
    }

    /** Removes the translatable strings of a custom reference attribute. */
    public static void removeResourceBundleEntriesForCustomReferenceAttribute(AttributeDef attr) {
        removeOwnResourceBundleEntries(attr);
    }

    /**
     * Removes the strings that the translatable properties of the attribute refer to and that are named after
     * it (a reference to another attribute's string is left alone).
     */
    private static void removeOwnResourceBundleEntries(AttributeDef attr) {
        if (!(attr instanceof NamedObjectImpl)) {
            return;
        }
        List<String> resIds = new ArrayList<String>();
        for (Map.Entry<String, Object> property : ((NamedObjectImpl)attr).getProperties().entrySet()) {
            if (property.getKey().endsWith(RES_ID_SUFFIX) && property.getValue() != null) {
                String resId =
                    OverrideBundleUtil.parseOutMessageIdFromGlobalResourceBundleReference(property.getValue().toString());
                if (resId.contains("." + attr.getName() + "_")) {
                    resIds.add(resId);
                }
            }
        }
        removeResourceBundleEntries(resIds);
    }

    /** Removes the error messages of the validation rules from the override bundle. */
    public static void removeResourceBundleEntriesForValidationRules(List<JboAbstractValidator> validators) {
        if (validators != null) {
            for (JboAbstractValidator validator : validators) {
                removeResourceBundleEntries(validator.getErrorMsgIds());
            }
        }
    }

    /** Removes the row functions of the object from its view definition and its personalization. */
    public static void removeRowOperations(String viewDefFullName) {
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
        removeRowOperations(vdef);
        PDefViewObject pdef = PDefUtil.findPDefViewObject(vdef);
        if (pdef != null) {
            removeRowOperations(pdef);
        }
    }

    private static void removeRowOperations(CustomizableViewDef def) {
        for (String name : new ArrayList<String>(def.getScriptRowOperationDefinitions().getOperations().keySet())) {
            def.removeRowOperation(name);
        }
    }
}
