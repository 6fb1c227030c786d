/* Stand-in for ADF Business Components (oracle.jbo): an application module. */
package oracle.jbo;

public interface ApplicationModule {
    String getName();

    ViewObject createViewObject(String instanceName, String viewDefFullName);

    ViewObject findViewObject(String instanceName);
}
