/* Stand-in for ADF Share (oracle.adf.share.about): facts about the running application: its name, from the
 * system property adf.application.name (default "BusinessEditor"). */
package oracle.adf.share.about;

public final class ApplicationInfo {
    private ApplicationInfo() {
    }

    public static String getApplicationName() {
        return System.getProperty("adf.application.name", "BusinessEditor");
    }
}
