/* Stand-in for ADF Business Components (oracle.jbo): an application module. */
package oracle.jbo;

public interface ApplicationModule {
    String getName();
}
