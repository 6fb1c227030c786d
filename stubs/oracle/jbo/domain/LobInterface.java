/* Stand-in for ADF Business Components (oracle.jbo.domain): the type of large object values (BLOB, CLOB). */
package oracle.jbo.domain;

public interface LobInterface {
}
