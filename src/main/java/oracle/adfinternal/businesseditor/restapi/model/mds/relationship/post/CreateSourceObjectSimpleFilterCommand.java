/*
 * Applies a simple filter to the source object of a many-to-many relationship and switches the
 * relationship's source data filter to simple mode. execute returns early for a filter already
 * created; otherwise it clears leftover existing or advanced filter settings and bound parameters.
 * It then builds or extends a view criteria on the source object and sets it on that view object.
 * getViewAccessor lazily finds or generates the matching accessor on the target object's
 * definition and records that definition as changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.MtoMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectSimpleFilterEOImpl;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;

public class CreateSourceObjectSimpleFilterCommand extends CreateTargetObjectSimpleFilterCommand implements RelationshipConstants {
	public CreateSourceObjectSimpleFilterCommand(RelationshipEOImpl rel, BaseRESTApiEntityImpl simpleFilter) {
		super(rel, simpleFilter);
	}

	@Override
	public void execute() {
		// Check if this simpleFilter is already created.
		if (Boolean.TRUE.equals(simpleFilter.getAttribute(SourceObjectSimpleFilterEOImpl.AttributesEnum.createdFlag.name()))) {
			// The created flag makes a repeated execute a no-op, so the same conditions are not
			// added to the criteria twice.
			return;
		}

		String origDataFilterType = rel.getsourceObjectDataFilterType();
		String vcName = getViewCriteriaName();
		// A null filter type is handled like "simple": no settings are reset.
		if (origDataFilterType != null && !"simple".equals(origDataFilterType)) {
			rel.setsourceObjectDataFilterType("simple");
			if ("existing".equals(origDataFilterType)) {
				renameDataFilterViewCriteriaName(vcName);
				rel.setsourceObjectExistingFilter(null);
			}
			else {
				rel.setsourceObjectAdvancedFilterExpression(null);
				rel.setsourceObjectAdvancedFilterIgnoreNull(null);
			}
			removeBoundParameters();
		}

		ViewCriteria vc;
		// Only an advanced filter starts a fresh criteria; null, "simple" and "existing" types all
		// append to the named criteria.
		if ("advanced".equals(origDataFilterType)) {
			vc = SimpleFilterUtil.createFilter(simpleFilter, rel.getsourceObjectFullName(), vcName);
		}
		else {
			vc = SimpleFilterUtil.addToExistingFilter(simpleFilter, rel.getsourceObjectFullName(), vcName);
		}
		setViewCriteriaToViewObject(rel.getsourceObjectFullName(), vc);
		renameDataFilterViewCriteriaName(vcName); // the data filter applies the view criteria, also when it had none
	}

	private String getViewCriteriaName() {
		return RelationshipUtil.getManyToManySourceDataFilterViewCriteriaName(rel);
	}

	@Override
	ViewAccessorDef getViewAccessor() {
		// The accessor is cached in the inherited field, so later calls skip the lookup.
		if (viewAccessor == null) {
			PDefViewObject vaPDefVO = PDefViewObject.findDefObject(rel.gettargetObjectFullName());
			vaPDefVO.setEditable(true);
			String dataFilterName = rel.getsourceObjectDataFilterNameOrig();
			if (dataFilterName == null) {
				// rel must be a many-to-many relationship here, or this cast throws
				// ClassCastException.
				dataFilterName = ((MtoMRelationshipEOImpl) rel).getDefaultSourceObjectDataFilterName();
			}
			viewAccessor = vaPDefVO.lookupViewAccessorDef(dataFilterName);
			if (viewAccessor == null) {
				generateViewAccessorForRelationship(dataFilterName, rel.getsourceObjectFullName(),
						rel.getsourceObjectDataFilterVCName());
				vaPDefVO.addViewAccessorDef(viewAccessor);
			}
			else if (!"Show".equals(viewAccessor.getProperty("PAYLOADHINT"))) {
				viewAccessor.setProperty("PAYLOADHINT", "Show");
			}
			addChangedObject(vaPDefVO);
		}
		return viewAccessor;
	}
}
