package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import java.util.ArrayList;
import java.util.List;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdateDynamicChoiceCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectSimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

/**
 * This command is responsible for create or modified the view criteria of the target object.
 * The view criteria is applied to the view object and used as the data filter of the relationship
 */
public class CreateTargetObjectSimpleFilterCommand extends BaseCommand implements RelationshipConstants {
    final BaseRESTApiEntityImpl simpleFilter;
    final RelationshipEOImpl rel;
    ViewAccessorDef viewAccessor = null;

    /**
     * Constructor
     * @param rel the relationship
     * @param simpleFilter the simple filter
     */
    public CreateTargetObjectSimpleFilterCommand(RelationshipEOImpl rel, BaseRESTApiEntityImpl simpleFilter) {
        super(simpleFilter);
        this.simpleFilter = simpleFilter;
        this.rel = rel;
    }

    /**
     * Execute the change for the view criteria
     */
    @Override
    public void execute() {
        if (Boolean.TRUE.equals(simpleFilter.getAttribute(TargetObjectSimpleFilterEOImpl.AttributesEnum.createdFlag.name())))
            return;
        String origDataFilterType = rel.gettargetObjectDataFilterType();
        
        String vcName = getViewCriteriaName();
        
        if (origDataFilterType != null && !"simple".equals(origDataFilterType)) {
            rel.settargetObjectDataFilterType("simple");               
            
            if ("existing".equals(origDataFilterType)) {
                // if data filter type changes from existing view criteria to simple filter,
                // change the view criteria name applied on the view accessor in the view
                // object of relationship 
                renameDataFilterViewCriteriaName(vcName);
                rel.settargetObjectExistingFilter(null);
            }
            else { // if original data filter type is advanced, reset data filter advanced value
                rel.settargetObjectAdvancedFilterExpression(null);
                rel.settargetObjectAdvancedFilterIgnoreNull(null);
            }
            // reset bind parameter
            removeBoundParameters();
        }
        
        ViewCriteria vc;
        if ("advanced".equals(origDataFilterType)) {
            // if previous data filter type is advanced, create the filter anew
            // instead of adding to the existing one
            vc = SimpleFilterUtil.createFilter(simpleFilter, rel.gettargetObjectFullName(), vcName);
        }
        else
            vc = SimpleFilterUtil.addToExistingFilter(simpleFilter, rel.gettargetObjectFullName(), vcName);
        setViewCriteriaToViewObject(rel.gettargetObjectFullName(), vc);
        renameDataFilterViewCriteriaName(vcName); // the data filter applies the view criteria, also when it had none
    }

    void setViewCriteriaToViewObject(String vcViewDefFullName, ViewCriteria vc) {
        PDefViewObject vcPDefVO = PDefViewObject.findDefObject(vcViewDefFullName);
        vcPDefVO.setEditable(true);
        vcPDefVO.getViewCriteriaManager().putViewCriteria(vc.getName(), vc);
        addChangedObject(vcPDefVO);
    }
    
    private String getViewCriteriaName() {
        if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToMany.name().equals(rel.getcardinality()))
            return RelationshipUtil.getManyToManyTargetDataFilterViewCriteriaName(rel);
        else 
            return RelationshipUtil.getTargetDataFilterViewCriteriaName(rel);
    }
    
    void renameDataFilterViewCriteriaName(String vcName) {
        ViewAccessorDef vaDef = getViewAccessor();
        if (vaDef != null) {
            UpdateDynamicChoiceCommand.updateAppliedViewCriteriaInViewAccessor(vaDef, vcName);
        }
    }


    /**
     * Delete the bind parameter of view criteria
     */
    void removeBoundParameters() {
        ViewAccessorDef vaDef = getViewAccessor();
        if (vaDef != null) {
            BoundParameters boundParameters = vaDef.getBoundParameters();
            List<BoundParameter> paramList = boundParameters.getBoundParameters();
            if (paramList != null) {
                List<String> paramToBeRemoved = new ArrayList<String>();
                for (BoundParameter param : paramList) {
                    paramToBeRemoved.add(param.getName());
                }
                for (String varName : paramToBeRemoved) {
                    boundParameters.removeBoundParameter(varName);
                }
            }
        }
    }
        

    ViewAccessorDef getViewAccessor() {
        if (viewAccessor == null) {
            PDefViewObject vaPDefVO = PDefViewObject.findDefObject(rel.getsourceObjectFullName());
            vaPDefVO.setEditable(true);
            
            String dataFilterName = rel.gettargetObjectDataFilterNameOrig();
            if (dataFilterName == null) {                
                dataFilterName = rel.getDefaultTargetObjectDataFilterName();
            }

            viewAccessor = vaPDefVO.lookupViewAccessorDef(dataFilterName);
            if (viewAccessor == null) {
                generateViewAccessorForRelationship(dataFilterName, rel.gettargetObjectFullName(), 
                                                    rel.gettargetObjectDataFilterVCName());
                vaPDefVO.addViewAccessorDef(viewAccessor);
            }
            else {
                Object payloadHint = viewAccessor.getProperty("PAYLOADHINT");
                if (!("Show".equals(payloadHint))) {
                    viewAccessor.setProperty("PAYLOADHINT", "Show");
                }
            }
            addChangedObject(vaPDefVO);
        }
        
        
        return viewAccessor;
    }
    
    /**
     * Generate the ViewAccessorDef for the data filter of the relationship
     * 
     * @param dataFilterName name of the view accessor to be created
     * @param viewAccessorObjectFullName full name of the view object the view accessor is based on
     * @param appliedViewCriteriaName name of the view criteria applied to the view accessor
     */
    void generateViewAccessorForRelationship(String dataFilterName,
                                             String viewAccessorObjectFullName,
                                             String appliedViewCriteriaName) {

        createViewAccessor(dataFilterName, viewAccessorObjectFullName);

        updateViewAccessorWithViewCriteria(appliedViewCriteriaName);

        updateReferenceIdFieldWithViewAccessor(dataFilterName);
    }
    
    /**
     * Create view accessor definition object.
     * 
     * @param dataFilterName name of the view accessor
     * @param viewAccessorObjectFullName full name of the view object the view accessor is based on
     */
    private void createViewAccessor(String dataFilterName, String viewAccessorObjectFullName) {
        viewAccessor  = new ViewAccessorDef();
        viewAccessor.setName(dataFilterName);
        viewAccessor.setViewDefFullName(viewAccessorObjectFullName);
        viewAccessor.setProperty("PAYLOADHINT", "Show");        
        
    }
    
    /**
     * Update view accessor definition with view criteria.
     * 
     * @param appliedViewCriteriaName name of the view criteria to apply
     */
    private void updateViewAccessorWithViewCriteria(String appliedViewCriteriaName) {
        PDefViewCriteria pVC = new PDefViewCriteria();
        pVC.setName(appliedViewCriteriaName);
        viewAccessor.addAppliedViewCriteria(pVC);        
    }
    
    /**
     * Update the reference id field at the destination end of the relationship's view link
     * with the data filter name of the relationship. 
     * 
     * @param dataFilterName data filter name of the relationship in question
     */
    private void updateReferenceIdFieldWithViewAccessor(String dataFilterName) {
        String viewLinkDefName = rel.getviewLinkFullName();
        
        ViewLinkDefImpl vlDefImpl = ViewLinkDefImpl.findDefObject(viewLinkDefName);
        AssociationEnd dstEnd = vlDefImpl.getDestinationEnd();
        // get the reference id field name from this destination end
        String referenceIdFieldName = dstEnd.getAttributeDefImpls()[0].getName();
        
        // get the full name of the view definition owning the reference id field
        String referenceFieldViewDefFullname = dstEnd.getAttributeDefImpls()[0].getDef().getFullName();
        
        ViewDefImpl referenceFieldViewDef = ViewDefImpl.findDefObjectWithCustomizer(referenceFieldViewDefFullname);
        PDefViewObject referenceFieldPdefvo = PDefUtil.findPDefViewObject(referenceFieldViewDef);
        referenceFieldPdefvo.setEditable(true);
        
        AttributeDefImpl referenceIdField = (AttributeDefImpl)referenceFieldPdefvo.findAttributeDef(referenceIdFieldName);
        referenceIdField.setProperty("ExtnRelationshipDataFilterName", dataFilterName);
        addChangedObject(referenceFieldPdefvo);
    
    }
}
