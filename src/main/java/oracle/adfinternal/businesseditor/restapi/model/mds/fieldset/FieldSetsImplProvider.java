/*
 * Serves field set data to a REST API and builds the commands that create, change and delete field
 * sets. For a business object given as the master row, it queries MDS for documents in that
 * object's user-defined package directory whose names start with the object's short name and an
 * underscore. It recovers each field set name from the document path and reads a localized
 * description from the matching PDef view object. The constructor used decides whether voImpl or
 * the inherited eoImpl is filled. The command getters pass on eoImpl, so they rely on the entity
 * constructor.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsVORowImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.delete.DELETEFieldSet;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.post.POSTFieldSet;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.put.PUTFieldSet;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.DocumentResult;
import oracle.mds.query.MOQuery;
import oracle.mds.query.MOResult;
import oracle.mds.query.NameCondition;
import oracle.mds.query.QueryFactory;
import oracle.mds.query.QueryResult;

public class FieldSetsImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {

  /**
   * Set only by the view-object constructor; it stays null when the provider is built around an
   * entity.
   */
  protected final ProgrammaticViewObjectImpl voImpl;

  public FieldSetsImplProvider(ProgrammaticViewObjectImpl voImpl) {
    // The cast gives the null argument a definite parameter type for the super constructor call.
    super((ProgrammaticEntityImpl)null);
    this.voImpl = voImpl;
  }

  public FieldSetsImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.FieldSets;
  }

  @Override
  public MacroCommand getPOSTCommand() {
    return new POSTFieldSet((FieldSetsEOImpl)eoImpl, null);
  }

  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
    return new PUTFieldSet((FieldSetsEOImpl)eoImpl, changedAttributeMap);
  }

  @Override
  public MacroCommand getDELETECommand() {
    return new DELETEFieldSet((FieldSetsEOImpl)eoImpl);
  }

  /**
   * Lookup by key yields no rows, so field set rows only come from getUserDataForResources.
   */
  public List<Map> getUserDataByKey(Key key) {
    return Collections.emptyList();
  }

  /**
   * Returns one row map per field set document found for the master business object, or an empty
   * list when the master row is not a Map or the query returns null.
   */
  public List<Map> getUserDataForResources(DataFilter dataFilter) {
    RowContext rowContext = dataFilter.getRowContext();
    List<Map> vals = new ArrayList<Map>();

    Object boDataProvider = rowContext.getMasterRowDataProvider();

    if (boDataProvider instanceof Map) {
      // The business object's apiName and fullName come from the master row map under the business
      // object attribute names; fullName drives both the directory and the document name pattern.
      String boApiName = (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
      String boFullName = (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
      String fieldSetsDir = getFieldSetsDir(boFullName);
      // For a full name ending in ".Account", the pattern is "Account_%.xml".
      String docSearchName = JboNameUtil.getLastPartOfName(boFullName)+"_%.xml";
      MDSSession session = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
      NameCondition nc = ConditionFactory.createNameCondition(fieldSetsDir, docSearchName, true);
      MOQuery rq = QueryFactory.createMOQuery(session, nc);
      Iterator<MOResult> result = rq.execute();

      // A null iterator is treated as no documents, leaving vals empty.
      if ( result != null) {
        while (result.hasNext()) {
          QueryResult qr = (QueryResult) result.next();

          // Only document results become rows; any other query result type is skipped.
          if (qr instanceof DocumentResult) {
            String fieldSetFullName = qr.getAbsoluteName();
            // Strips the directory plus "<shortName>_" prefix: with dir "/p/q/" and short name
            // Account, "/p/q/Account_Main.xml" becomes "Main.xml". This relies on every absolute
            // name starting with that exact prefix.
            String fieldSetName = fieldSetFullName.substring((fieldSetsDir+JboNameUtil.getLastPartOfName(boFullName)+"_").length());
            // Cuts at the first ".xml", so "Main.xml" becomes "Main"; a name without ".xml" would
            // make indexOf return -1 and substring throw.
            fieldSetName = fieldSetName.substring(0, fieldSetName.indexOf(".xml"));
            String description = null;
            String fieldSetVOFullName = FieldSetUtil.getFieldSetPDefFullName(fieldSetName, boFullName);
            // When no PDef exists for the derived name, description stays null and the row is
            // still added.
            PDefViewObject pdef = PDefViewObject.findUserDefObject(fieldSetVOFullName);
            if (pdef!=null){
              description = (String)pdef.getProperty("description", LocaleUtil.getLocaleContext());
            }

            vals.add(getUserDataMap(fieldSetName, boApiName, boFullName, description));
          }
        }
      }
    }
    return vals;

  }

  /**
   * Keys the values by the field set view row attribute names, so the map can serve as a row's
   * data.
   */
  private Map<String, Object> getUserDataMap(String name, String businessObjectApiName, String businessObjectFullName, String description) {
    Map<String, Object> map = new HashMap<String, Object>();

    map.put(FieldSetsVORowImpl.AttributesEnum.name.name(), name);
    map.put(FieldSetsVORowImpl.AttributesEnum.businessObjectApiName.name(), businessObjectApiName);
    map.put(FieldSetsVORowImpl.AttributesEnum.businessObjectFullName.name(), businessObjectFullName);
    map.put(FieldSetsVORowImpl.AttributesEnum.description.name(), description);

    return map;
  }


  private String getFieldSetsDir(String boFullName) {
    // Takes the package part of the full name, such as "a.b" from "a.b.Account", and maps it
    // through Helper.userDef.
    String userDefPackageName = Helper.userDef(JboNameUtil.getContainerPartOfName(boFullName));
    // Turns the dotted package into an absolute MDS path with a trailing slash. For example, "p.q"
    // becomes "/p/q/", which is the prefix length used when parsing document names.
    String fieldSetsDir = '/'+userDefPackageName.replace('.', '/')+'/';
    return fieldSetsDir;
  }
}
