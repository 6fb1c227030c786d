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

    /** The view accessor of the name; NoDefException when there is none. */
    ViewAccessorDef findViewAccessorDef(String name, String ownerName) {
        ViewAccessorDef viewAccessor = name == null ? null : viewAccessors.get(name);
        if (viewAccessor == null) {
            throw new oracle.jbo.NoDefException("View accessor " + name + " not found in " + ownerName);
        }
        return viewAccessor;
    }

    /** The list binding of the name; NoDefException when there is none. */
    ListBindingDef findListBindingDef(String name, String ownerName) {
        ListBindingDef listBinding = name == null ? null : listBindings.get(name);
        if (listBinding == null) {
            throw new oracle.jbo.NoDefException("List binding " + name + " not found in " + ownerName);
        }
        return listBinding;
    }
}
