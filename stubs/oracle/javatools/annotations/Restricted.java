/* Stand-in for the JDeveloper API annotations (oracle.javatools.annotations): marks restricted API. */
package oracle.javatools.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Restricted {
}
