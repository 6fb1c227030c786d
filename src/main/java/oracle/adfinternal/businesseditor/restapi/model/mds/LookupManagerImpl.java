/*
 * Application module that exposes the lookup view object instances by name and lets configuration
 * replace the two instances used for editing lookup types and lookups. On creation, and again each
 * time a session is prepared, it reads view definition names from BusinessEditorSettings and
 * rebuilds those two instances from them. The cascading lookup assignment getter also consults
 * settings to choose between two instances.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.model.BusinessEditorBaseApplicationModuleImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupTypesVOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.AdfLookupsVOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.CascadingLookupAssignmentVOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.CascadingLookupRelationshipVOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.views.SetIdCascadingLookupAssignmentVOImpl;
import oracle.jbo.Session;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;

public class LookupManagerImpl extends BusinessEditorBaseApplicationModuleImpl {
    
    /**
     * These instance names are shared by the getters and the swap logic, so a swapped instance is
     * still found under the same name.
     */
    private static final String VO_INSTANCE_LOOKUP_TYPES = "AdfEditLookupTypes";
    private static final String VO_INSTANCE_LOOKUPS = "AdfEditLookups";
    
    public LookupManagerImpl() {}

    public CascadingLookupAssignmentVOImpl getCascadingLookupAssignment() {
        // When set-id lookup types are allowed for standard fixed choice lists, this returns the
        // SetIdCascadingLookupAssignment instance instead. The conditional expression must be
        // assignable to the return type, so callers see one type either way.
        return BusinessEditorSettings.getInstance().isAllowStandardFixedChoiceListsWithSetIdLookupTypes() ? getSetIdCascadingLookupAssignment() : 
                     (CascadingLookupAssignmentVOImpl)findViewObject("CascadingLookupAssignment");
    }
    
    public CascadingLookupRelationshipVOImpl getCascadingLookupRelationship() {
        return (CascadingLookupRelationshipVOImpl)findViewObject("CascadingLookupRelationship");
    }
    
    public SetIdCascadingLookupAssignmentVOImpl getSetIdCascadingLookupAssignment() {
        return (SetIdCascadingLookupAssignmentVOImpl)findViewObject("SetIdCascadingLookupAssignment");
    }
    
    public ViewObjectImpl getAdfEditLookupTypes() {
        return (ViewObjectImpl)findViewObject(VO_INSTANCE_LOOKUP_TYPES);
    }
    
    public AdfLookupTypesVOImpl getAdfLookupTypes() {
        return (AdfLookupTypesVOImpl)findViewObject("AdfLookupTypes");
    }
    
    public AdfLookupsVOImpl getAdfLookups() {
        return (AdfLookupsVOImpl)findViewObject("AdfLookups");
    }
    
    public ViewLinkImpl getAdfLookupTypeToAdfLookupVL() {
        return (ViewLinkImpl)findViewLink("AdfLookupTypeToAdfLookupVL");
    }
    
    public ViewObjectImpl getAdfEditLookups() {
        return (ViewObjectImpl)findViewObject(VO_INSTANCE_LOOKUPS);
    }
    
    @Override
    protected void create() {
        super.create();
        // Runs after super.create() so the declared instances already exist and can be removed
        // before they are replaced.
        swapLookupViews();
    }
    
    @Override
    protected void prepareApplicationModuleSession(Session session) {
        super.prepareApplicationModuleSession(session);
        // Repeating the swap for each session makes the instances match the settings as read at
        // that moment.
        swapLookupViews();
    }
    
    private void swapLookupViews() {
        swapLookupView(BusinessEditorSettings.getInstance().getLookupTypesViewDefForEditing(), VO_INSTANCE_LOOKUP_TYPES);
        swapLookupView(BusinessEditorSettings.getInstance().getLookupsViewDefForEditing(), VO_INSTANCE_LOOKUPS);
    }
    
    private void swapLookupView(final String newViewDef, final String voInstanceName) {
        // A null view definition name leaves the existing instance as declared.
        if (newViewDef != null) {
            final ViewObject voInstance = findViewObject(voInstanceName);
            if (voInstance != null) {
                // Removes the old instance first so that its name is free for the new instance
                // created from newViewDef.
                findViewObject(voInstanceName).remove();
            }
            createViewObject(voInstanceName, newViewDef);
        }
    }
    
    /**
     * A separate instance that shares the AdfLookupsVOImpl type with getAdfLookups.
     */
    public AdfLookupsVOImpl getAllLookups() {
        return (AdfLookupsVOImpl)findViewObject("AllLookups");
    }
}
