/* Stand-in for ADF Business Components (oracle.jbo.server): what a view definition or its personalization holds
 * for lists of values: view accessors, list bindings and named view criteria. */
package oracle.jbo.server;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.common.ListBindingDef;

class ViewAccessorsHolder {
    final Map<String, ViewAccessorDef> viewAccessors = new LinkedHashMap<String, ViewAccessorDef>();
    final Map<String, ListBindingDef> listBindings = new LinkedHashMap<String, ListBindingDef>();
    final ViewCriteriaManager viewCriteriaManager = new ViewCriteriaManager();
}
