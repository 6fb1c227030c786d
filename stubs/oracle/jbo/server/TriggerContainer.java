/* Stand-in for ADF Business Components (oracle.jbo.server): a definition that holds triggers (Groovy scripts run on
 * row events), by event and name. */
package oracle.jbo.server;

public interface TriggerContainer {
    void removeTrigger(TriggerType type, String name);
}
