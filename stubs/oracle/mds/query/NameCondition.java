/* Stand-in for Oracle MDS (oracle.mds.query): selects the documents of a directory by name. */
package oracle.mds.query;

import java.util.regex.Pattern;

public class NameCondition {
    private final String mDirectory;
    private final Pattern mName;

    /** The name is matched as it is, or, as a pattern, with % standing for any characters. */
    NameCondition(String directory, String name, boolean pattern) {
        mDirectory = directory.endsWith("/") ? directory : directory + "/";
        String[] parts = name.split("%", -1);
        StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
        for (int i = 1; i < parts.length; i++) {
            regex.append(pattern ? "[^/]*" : Pattern.quote("%")).append(Pattern.quote(parts[i]));
        }
        mName = Pattern.compile(regex.toString());
    }

    /** Whether the document at the absolute path is in the directory (not below it) and has a matching name. */
    public boolean matches(String path) {
        return path.startsWith(mDirectory) && mName.matcher(path.substring(mDirectory.length())).matches();
    }
}
