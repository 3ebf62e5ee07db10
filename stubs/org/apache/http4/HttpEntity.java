// Stand-in for the repackaged HttpCore's HttpEntity: httpcore 4.4's org.apache.http.HttpEntity under
// this name, with its content encoding as this package's Header.
package org.apache.http4;

public interface HttpEntity extends org.apache.http.HttpEntity {
	@Override
	long getContentLength();

	@Override
	Header getContentEncoding();
}
