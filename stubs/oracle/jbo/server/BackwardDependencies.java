/* Stand-in for ADF Business Components (oracle.jbo.server): the backward dependencies of an attribute (names of the
 * attributes it depends on, or AttributeDependency objects that also say notify or reset). */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDependency;

class BackwardDependencies {
    private final List<Object> mDependencies = new ArrayList<Object>();

    /** A dependency on the attribute of the name, of the type; its text is the name. */
    static AttributeDependency create(final String name, final AttributeDependency.Type type) {
        return new AttributeDependency() {
            public String getName() {
                return name;
            }

            public AttributeDependency.Type getType() {
                return type;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** Adds the dependency (a name or an AttributeDependency), replacing one on the same attribute. */
    void add(Object dependency) {
        remove(dependency.toString());
        mDependencies.add(dependency);
    }

    void remove(String name) {
        mDependencies.removeIf(dependency -> dependency.toString().equals(name));
    }

    /** The dependencies (a copy). */
    List getAll() {
        return new ArrayList<Object>(mDependencies);
    }

    List<String> getNames() {
        List<String> names = new ArrayList<String>();
        for (Object dependency : mDependencies) {
            names.add(dependency.toString());
        }
        return names;
    }
}
