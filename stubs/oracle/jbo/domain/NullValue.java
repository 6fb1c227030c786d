/* Stand-in for ADF Business Components (oracle.jbo.domain): the value of a null key attribute. */
package oracle.jbo.domain;

public class NullValue {

    @Override
    public boolean equals(Object other) {
        return other instanceof NullValue;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "null";
    }
}
