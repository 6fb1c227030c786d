/* Stand-in for ADF Business Components (oracle.jbo): the key of a row. */
package oracle.jbo;

import java.util.Arrays;

public class Key {
    private final Object[] mValues;

    public Key(Object[] values) {
        mValues = values == null ? new Object[0] : values.clone();
    }

    public Object[] getKeyValues() {
        return mValues.clone();
    }

    public Object getAttribute(int index) {
        return mValues[index];
    }

    public int getAttributeCount() {
        return mValues.length;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(mValues, ((Key)other).mValues);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mValues);
    }

    @Override
    public String toString() {
        return Arrays.toString(mValues);
    }
}
