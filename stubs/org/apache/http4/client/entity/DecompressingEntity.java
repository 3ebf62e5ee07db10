// Stand-in for the repackaged HttpClient's DecompressingEntity: an httpcore entity wrapper whose content
// is the wrapped content passed through the subclass's getDecompressingInputStream.
package org.apache.http4.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http4.Header;
import org.apache.http4.HttpEntity;

public abstract class DecompressingEntity extends HttpEntityWrapper implements HttpEntity {
	public DecompressingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	abstract InputStream getDecompressingInputStream(InputStream wrapped) throws IOException;

	@Override
	public abstract Header getContentEncoding();

	@Override
	public InputStream getContent() throws IOException {
		return getDecompressingInputStream(wrappedEntity.getContent());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		try (InputStream in = getContent()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		}
	}
}
