/*
 * Mutable holder for an HTTP status code, headers and one text value, which FormRequest fills with
 * the response body.
 */
package app.http;

import okhttp3.Headers;

public final class HttpResponse {
    public int code;
    public String message;
    public Headers headers;

    public HttpResponse(int code, String message, Headers headers) {
        this.code = code;
        this.message = message;
        this.headers = headers;
    }
}
