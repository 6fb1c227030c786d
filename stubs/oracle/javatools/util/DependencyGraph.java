/* Stand-in for JDeveloper's utilities (oracle.javatools.util): a directed graph of dependencies between nodes. */
package oracle.javatools.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DependencyGraph<T> {
    /** For each node, the nodes it depends on. */
    private final Map<T, Set<T>> mDependencies = new LinkedHashMap<T, Set<T>>();

    public void add(T node) {
        mDependencies.computeIfAbsent(node, k -> new LinkedHashSet<T>());
    }

    /** Records that the node depends on the other node (both are added). */
    public void addDependencies(T node, T dependsOn) {
        add(dependsOn);
        mDependencies.computeIfAbsent(node, k -> new LinkedHashSet<T>()).add(dependsOn);
    }

    public void removeDependencies(T node, T dependsOn) {
        Set<T> dependencies = mDependencies.get(node);
        if (dependencies != null) {
            dependencies.remove(dependsOn);
        }
    }

    /** The nodes that depend directly on the node. */
    public Collection<T> getDirectDependents(T node) {
        Collection<T> dependents = new ArrayList<T>();
        for (Map.Entry<T, Set<T>> entry : mDependencies.entrySet()) {
            if (entry.getValue().contains(node)) {
                dependents.add(entry.getKey());
            }
        }
        return dependents;
    }
}
