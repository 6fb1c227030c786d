/* Stand-in for ADF Share (oracle.adf.share): the environment of the current request. */
package oracle.adf.share;

public class Environment {
    private final Object mRequest;

    public Environment(Object request) {
        mRequest = request;
    }

    /** The current request: the real HttpServletRequest under the REST host. */
    public Object getRequest() {
        return mRequest;
    }
}
