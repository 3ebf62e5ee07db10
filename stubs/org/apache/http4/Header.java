// Stand-in for the repackaged HttpCore's Header: httpcore 4.4's org.apache.http.Header under this name.
package org.apache.http4;

public interface Header extends org.apache.http.Header {
}
