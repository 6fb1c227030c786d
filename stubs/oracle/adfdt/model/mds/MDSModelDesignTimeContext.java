/* Stand-in for the ADF model design time (oracle.adfdt.model.mds): the context through which the data
 * binding registries of the application are edited: its applications (cpx files, by path; the default
 * one when no path is given) and its data control configurations (dcx files, by name). The registries are
 * in memory, one for the application; an application or configuration is made when it is first asked for. */
package oracle.adfdt.model.mds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.Configuration;

public class MDSModelDesignTimeContext {
    private static final String DEFAULT_CPX_PATH = "/DataBindings.cpx";
    private static final Map<String, Application> APPLICATIONS = new ConcurrentHashMap<String, Application>();
    private static final Map<String, Configuration> CONFIGURATIONS = new ConcurrentHashMap<String, Configuration>();

    static {
        oracle.adf.share.mds.MDSTransManager.addStore(APPLICATIONS);
        oracle.adf.share.mds.MDSTransManager.addStore(CONFIGURATIONS);
    }

    private final String mCpxPath;

    public MDSModelDesignTimeContext() {
        this(null);
    }

    public MDSModelDesignTimeContext(String cpxPath) {
        mCpxPath = cpxPath != null ? cpxPath : DEFAULT_CPX_PATH;
    }

    /** The application of this context's cpx path. */
    public Application getApplication() {
        return getApplicationService().findApplication(mCpxPath);
    }

    public ApplicationService getApplicationService() {
        return new ApplicationService();
    }

    public ConfigurationService getConfigurationService() {
        return new ConfigurationService();
    }

    /** Finds the applications of the registry. */
    public static class ApplicationService {
        public Application findApplication(String cpxPath) {
            return APPLICATIONS.computeIfAbsent(cpxPath, path -> new Application());
        }
    }

    /** Finds the data control configurations of the registry. */
    public static class ConfigurationService {
        public Configuration findConfiguration(String name) {
            return CONFIGURATIONS.computeIfAbsent(name, configName -> new Configuration());
        }
    }
}
