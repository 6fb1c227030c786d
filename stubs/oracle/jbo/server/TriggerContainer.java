/* Stand-in for ADF Business Components (oracle.jbo.server): the definition (base entity or its personalization)
 * whose triggers are managed. */
package oracle.jbo.server;

public interface TriggerContainer {
    void removeTrigger(TriggerType type, String name);
}
