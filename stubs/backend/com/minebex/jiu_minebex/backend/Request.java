/*
 * Parses one HTTP request into named parameters and uploaded-file records. The constructor adds
 * the query string first. It then reads the body as multipart when the content type is multipart
 * with a boundary, as a JSON object when its trimmed text starts with "{", and as form-encoded
 * text otherwise. Values under one name pile up in arrival order, so query values come before body
 * values and param returns the first. Multipart parts with a filename become FilePart entries that
 * keep only their size, not their bytes; other parts become text parameters.
 */
package com.minebex.jiu_minebex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (test code, small working replacement): one request as an endpoint reads it.
 * Parameters come from the query string and from the body: form-encoded (loopj RequestParams, Retrofit @FieldMap),
 * a JSON object, or multipart/form-data (loopj with files, NetWorkUtils.getBodyByMap), whose file parts are kept
 * as {@link FilePart}s (field, file name, type, size).
 */
public final class Request {
    /** One uploaded file. */
    public static final class FilePart {
        public final String field, fileName, contentType;
        public final long size;

        FilePart(String field, String fileName, String contentType, long size) {
            this.field = field; this.fileName = fileName; this.contentType = contentType; this.size = size;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** "http" or "https", the Host header without port, the context root and the path after it ("jwlc/phoneLogin"). */
    public final String method, scheme, host, root, path;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    Request(String method, String scheme, String host, String root, String path, String query, String contentType,
            byte[] body) {
        this.method = method; this.scheme = scheme; this.host = host; this.root = root; this.path = path;
        addForm(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (type.startsWith("multipart/") && boundary.find()) {
            addMultipart(body, boundary.group(1));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) addJson(text); else addForm(text);
        }
    }

    /** The parameter's first value, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The parameter's first value, or "" when it is absent. */
    public String text(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    public List<String> params(String name) {
        return params.getOrDefault(name, Collections.emptyList());
    }

    public List<FilePart> files() {
        return Collections.unmodifiableList(files);
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void addJson(String text) {
        JsonObject object = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            add(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headersEnd = indexOf(body, headEnd, start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + headEnd.length;
            int dataEnd = Math.max(dataStart, next - 2); // the CRLF before the delimiter
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.add(new FilePart(name.group(1), fileName.group(1), header(headers, "content-type"),
                            dataEnd - dataStart));
                } else {
                    add(name.group(1), new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String header(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
