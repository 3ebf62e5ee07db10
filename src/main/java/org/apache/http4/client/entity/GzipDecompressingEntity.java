/*
 * Decodes a gzip-compressed HTTP entity by giving the DecompressingEntity base a GZIPInputStream
 * over the wrapped stream. Because the body it returns is already decoded, it reports no
 * Content-Encoding and a length of -1, meaning unknown.
 */
package org.apache.http4.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http4.Header;
import org.apache.http4.HttpEntity;

public class GzipDecompressingEntity extends DecompressingEntity {

    public GzipDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    InputStream getDecompressingInputStream(
            final InputStream wrapped) throws IOException {
        // The GZIPInputStream constructor reads the gzip header at once and throws IOException if
        // the data is not gzip.
        return new GZIPInputStream(wrapped);
    }

    @Override
    public Header getContentEncoding() {
        /* This HttpEntityWrapper has dealt with the Content-Encoding. */
        return null;
    }

    public long getContentLength() {
        /* length of ungzipped content is not known */
        return -1;
    }
}
