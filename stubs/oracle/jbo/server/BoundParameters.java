/* Stand-in for ADF Business Components (oracle.jbo.server): the bound parameters of a view accessor. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

public class BoundParameters {
    private final ArrayList<BoundParameter> mParameters = new ArrayList<BoundParameter>();
    private boolean mDirty;

    /** The parameters (a copy). */
    public List<BoundParameter> getBoundParameters() {
        return new ArrayList<BoundParameter>(mParameters);
    }

    /** The live list of the parameters: changing it changes the parameters. */
    public ArrayList getBoundParameterList() {
        return mParameters;
    }

    public int size() {
        return mParameters.size();
    }

    /** Adds the parameter, replacing one of the same name. */
    void addBoundParameter(BoundParameter parameter) {
        removeBoundParameter(parameter.getName());
        mParameters.add(parameter);
    }

    public void removeBoundParameter(String name) {
        mParameters.removeIf(parameter -> parameter.getName().equals(name));
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }
}
