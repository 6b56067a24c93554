/*
 * Builds a multipart/form-data request body in memory and hands it to Apache HttpClient as an
 * HttpEntity. Each addPart call writes its boundary line, headers and content into a byte buffer
 * at once. The closing boundary is appended lazily, and only once, the first time
 * getContentLength, getContent or writeTo runs. Any part added after that point lands after the
 * terminator, so all parts must be added before the entity is sent.
 */
package com.renrerex.GiveEtPrajj;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

// multipart/form-data body with a random boundary, built in memory
public class MultipartEntity implements HttpEntity {

    /**
     * The boundary alphabet has 64 characters: digits, letters, '-' and '_', all of which are
     * legal in a MIME boundary.
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private String boundary;
    /**
     * The whole body accumulates in this buffer, so memory use grows with the total size of every
     * file added.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Guards writeLastBoundary so the closing delimiter is written once, even though three methods
     * call it.
     */
    private boolean isSetLast = false;

    public MultipartEntity() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        // Thirty draws from the 64-character alphabet give 64^30 possible boundaries, so each
        // entity gets its own.
        for (int i = 0; i < 30; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = sb.toString();
    }

    /**
     * Each part opens with "--boundary" and a CRLF, then its header lines. The disposition string
     * must end with its own CRLF so that the CRLF added here leaves the blank line that separates
     * the headers from the content.
     */
    private void writePartStart(String disposition) throws IOException {
        out.write(("--" + boundary + "\r\n" + disposition + "\r\n").getBytes("UTF-8"));
    }

    /**
     * The closing delimiter is the boundary followed by a trailing "--".
     */
    private void writeLastBoundary() throws IOException {
        if (!isSetLast) {
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            isSetLast = true;
        }
    }

    public void addPart(String key, String value) throws IOException {
        writePartStart("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
        out.write(value.getBytes("UTF-8"));
        out.write("\r\n".getBytes("UTF-8"));
    }

    /**
     * Copies the stream into the buffer in 4096-byte reads and closes it even if a read throws.
     * The content type is always application/octet-stream, whatever the file name.
     */
    public void addPart(String key, String fileName, InputStream in) throws IOException {
        writePartStart("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n");
        try {
            byte[] buffer = new byte[4096];
            int l;
            while ((l = in.read(buffer)) != -1) {
                out.write(buffer, 0, l);
            }
        } finally {
            in.close();
        }
        // The CRLF after the content ends the part, so the next boundary starts on its own line.
        out.write("\r\n".getBytes("UTF-8"));
    }

    @Override
    public boolean isRepeatable() {
        // Repeatable because the content comes from the retained byte buffer, so a retry can
        // resend the same body.
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        // Finishing the body here makes the reported length include the closing boundary. An
        // IOException is only printed, and the buffer size at that moment is returned.
        try {
            writeLastBoundary();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.size();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() throws IOException {
        writeLastBoundary();
        // Each call returns a fresh stream over a new copy of the buffer.
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        writeLastBoundary();
        outstream.write(out.toByteArray());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    /**
     * Nothing is released; the buffer is kept, which is what keeps the entity repeatable.
     */
    @Override
    public void consumeContent() throws IOException {
    }
}
