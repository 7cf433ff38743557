/*
 * Builds a Volley POST whose whole multipart body is assembled in memory on each getBody call:
 * text parts, then a header, the raw bytes and a CRLF for each file, then the closing delimiter.
 * parseNetworkResponse turns the reply bytes into a string and takes its cache headers from the
 * response, and deliverResponse passes that string to the listener.
 */
package com.pelvario.jiadao.service.myvolley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * POSTs a multipart/form-data body: every text param as a form part, then every file as a file
 * part under the same part name. The response is read as a string in the charset of its
 * Content-Type header, UTF-8 when the header names none.
 */
public class MultipartRequest extends Request<String> {

    /**
     * The server splits the body at each "--" plus this boundary, so the boundary must not occur
     * inside any param value or file.
     */
    private static final String BOUNDARY = "----MultipartBoundary7d4a6d158c9";
    private static final String CRLF = "\r\n";

    private final Response.Listener<String> listener;
    private final String partName;
    private final List<File> files;
    private final Map<String, String> params;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String partName, File file, Map<String, String> params) {
        // Wraps the single file in a one-element list so both constructors share the same body
        // code.
        this(url, errorListener, listener, partName, Collections.singletonList(file), params);
    }

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String partName, List<File> files, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.partName = partName;
        this.files = files;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        // This boundary must be the same one getBody writes, or the server cannot find the parts.
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // params and files must not be null, since both are iterated directly; an empty map
            // writes no text parts.
            for (Map.Entry<String, String> e : params.entrySet()) {
                write(out, "--" + BOUNDARY + CRLF
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
                        + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                        + e.getValue() + CRLF);
            }
            for (File file : files) {
                String name = file.getName();
                String lower = name.toLowerCase();
                // Example: "Photo.JPG" lowers to "photo.jpg" and is sent as image/jpeg, while
                // "clip.png" falls through to application/octet-stream.
                String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                write(out, "--" + BOUNDARY + CRLF
                        + "Content-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + name + "\"" + CRLF
                        + "Content-Type: " + type + CRLF + CRLF);
                // The file is copied in 8 KB chunks into the in-memory buffer, so the body grows
                // with the total size of all the files.
                InputStream in = new FileInputStream(file);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
                write(out, CRLF);
            }
            // The trailing "--" after the boundary marks the end of the body for the server.
            write(out, "--" + BOUNDARY + "--" + CRLF);
        } catch (IOException e) {
            // Volley hands runtime exceptions from the network thread to the error listener.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset gives the charset named in the Content-Type header, or "UTF-8" when
            // none is named.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the header names a charset Java does
            // not support.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread by default, so the listener may touch views.
        listener.onResponse(response);
    }
}
