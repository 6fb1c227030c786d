/* Stand-in for ADF Model (oracle.adf.model.config): the application's ADF model configuration; here the versions
 * of the REST resources, read once from the setting restVersions (system property businesseditor.restVersions or
 * businesseditor.properties): displayName=name pairs separated by ',' (default latest=1). */
package oracle.adf.model.config;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.jbo.version.VersionConfig;
import oracle.jbo.version.VersionDef;

public final class AdfmConfig {
    private static VersionConfig sVersionConfig;

    private AdfmConfig() {
    }

    public static synchronized VersionConfig getVersionConfig() {
        if (sVersionConfig == null) {
            VersionConfig config = new VersionConfig();
            for (String pair : BusinessEditorSettings.getInstance().getValue("restVersions", "latest=1").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    config.addVersion(new VersionDef(pair.substring(eq + 1).trim(), pair.substring(0, eq).trim()));
                }
            }
            sVersionConfig = config;
        }
        return sVersionConfig;
    }
}
