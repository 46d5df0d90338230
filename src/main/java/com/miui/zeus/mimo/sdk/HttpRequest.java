package com.miui.zeus.mimo.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GET request a player sent to the local proxy: the uri after the first slash and the start of its Range.
 */
public class HttpRequest {
    /**
     * Captures everything between the first slash and " HTTP", query string included; "GET
     * /a/b.mp4?x=1 HTTP/1.1" gives "a/b.mp4?x=1".
     */
    private static final Pattern URI_PATTERN = Pattern.compile("GET /(.*) HTTP");
    /**
     * Only the start of the range is read: "bytes=100-200" gives 100 and the end is ignored.
     * MULTILINE lets ^ match at each header line.
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile("^range: *bytes=(\\d+)-",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    public final String uri;
    public final boolean partial;
    public final long rangeOffset;

    private HttpRequest(String head) {
        Matcher uriMatcher = URI_PATTERN.matcher(head);
        // A head with no GET line is rejected, including the empty head left by a stream that
        // closed at once.
        if (!uriMatcher.find()) {
            throw new IllegalArgumentException(head);
        }
        uri = uriMatcher.group(1);
        Matcher range = RANGE_PATTERN.matcher(head);
        partial = range.find();
        // A start too long for a long makes parseLong throw NumberFormatException.
        rangeOffset = partial ? Long.parseLong(range.group(1)) : 0;
    }

    /**
     * Reads the request line and headers, up to the empty line that ends them.
     */
    public static HttpRequest parse(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder head = new StringBuilder();
        String line;
        // Stops at the blank line or at end of stream. The BufferedReader may read ahead past the
        // head, so the stream is not left at the body.
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            head.append(line).append('\n');
        }
        return new HttpRequest(head.toString());
    }
}
