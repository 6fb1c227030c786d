/* Stand-in for Oracle MDS (oracle.mds.sandbox): the sandbox a session works in. */
package oracle.mds.sandbox;

public class SandboxUsage {
    private final String mName;

    public SandboxUsage(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
