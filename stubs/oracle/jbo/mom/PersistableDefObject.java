/* Stand-in for ADF Business Components (oracle.jbo.mom): a definition that is written to and saved in MDS. */
package oracle.jbo.mom;

public interface PersistableDefObject {
    String getName();

    String getFullName();

    Object getProperty(String name);

    void setProperty(String name, Object value);

    void writeXMLContents();

    void saveXMLContents();

    Object removeProperty(String name);
}
