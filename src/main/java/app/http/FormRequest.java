/*
 * Builds one HTTP request from a URL, query parameters, headers and an optional multipart form
 * body, then runs it synchronously on a client shared by every instance. Callers construct it,
 * chain addHeader, addFormPart and addFilePart, then call execute2. execute2 blocks until the
 * response arrives and returns its status code, full body text and headers. Parts collect in a
 * multipart builder created on first use; if no builder was created, the request is sent without a
 * body.
 */
package app.http;

import androidx.appcompat.widget.HttpMethodNames;

import ba.RealCall;

import a9.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import p8.CollectionsKt;

import x9.CacheControl;
import x9.HttpUrl;
import x9.MediaType;
import x9.MultipartBody;
import x9.OkHttpClient;
import x9.Request;
import x9.RequestBody;
import x9.Response;
import x9.ResponseBody;

import y9.Util;

public final class FormRequest {

    /**
     * Static, so every request reuses one dispatcher and connection pool.
     */
    public static final OkHttpClient client;

    static {
        // Copy of the default client's settings with a 10 second call timeout
        OkHttpClient defaultClient = new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dispatcher = defaultClient.dispatcher;
        builder.connectionPool = defaultClient.connectionPool;
        CollectionsKt.addAll(builder.interceptors, defaultClient.interceptors);
        CollectionsKt.addAll(builder.networkInterceptors, defaultClient.networkInterceptors);
        builder.eventListenerFactory = defaultClient.eventListenerFactory;
        builder.retryOnConnectionFailure = defaultClient.retryOnConnectionFailure;
        builder.authenticator = defaultClient.authenticator;
        builder.followRedirects = defaultClient.followRedirects;
        builder.followSslRedirects = defaultClient.followSslRedirects;
        builder.cookieJar = defaultClient.cookieJar;
        builder.cache = defaultClient.cache;
        builder.dns = defaultClient.dns;
        builder.proxy = defaultClient.proxy;
        builder.proxySelector = defaultClient.proxySelector;
        builder.proxyAuthenticator = defaultClient.proxyAuthenticator;
        builder.socketFactory = defaultClient.socketFactory;
        builder.sslSocketFactoryOrNull = defaultClient.sslSocketFactoryOrNull;
        builder.x509TrustManagerOrNull = defaultClient.x509TrustManager;
        builder.connectionSpecs = defaultClient.connectionSpecs;
        builder.protocols = defaultClient.protocols;
        builder.hostnameVerifier = defaultClient.hostnameVerifier;
        builder.certificatePinner = defaultClient.certificatePinner;
        builder.certificateChainCleaner = defaultClient.certificateChainCleaner;
        builder.callTimeout = defaultClient.callTimeoutMillis;
        builder.connectTimeout = defaultClient.connectTimeoutMillis;
        builder.readTimeout = defaultClient.readTimeoutMillis;
        builder.writeTimeout = defaultClient.writeTimeoutMillis;
        builder.pingInterval = defaultClient.pingIntervalMillis;
        builder.minWebSocketMessageToCompress = defaultClient.minWebSocketMessageToCompress;
        builder.routeDatabase = defaultClient.routeDatabase;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Overrides the call timeout copied above; every other setting keeps the default client's
        // value.
        builder.callTimeout = Util.checkDuration(10000L, unit);
        client = new OkHttpClient(builder);
    }

    /**
     * Holds one value per header name, so a second addHeader with the same name replaces the
     * earlier value.
     */
    public final HashMap headers;
    /**
     * The caller's map is kept as given; its entries are appended after any query already in url
     * when execute2 runs.
     */
    public final Map<String, String> encodedQueryParams;
    public final String url;
    public final int method;
    /**
     * Stays null until a builder is first needed; while null, execute2 sends no body.
     */
    public MultipartBody.Builder multipartBody = null;

    public FormRequest(int method, String url, Map<String, String> queryParams) {
        this.method = method;
        this.url = url;
        this.encodedQueryParams = queryParams;
        this.headers = new HashMap();
    }

    /**
     * Creates the builder on first use with the form media type; the guard rejects a type whose
     * primary type is not multipart.
     */
    public final MultipartBody.Builder ensureMultipartBody() {
        if (multipartBody == null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            MediaType type = MultipartBody.FORM;
            if (!"multipart".equals(type.type)) {
                throw new IllegalArgumentException("multipart != " + type);
            }
            builder.type = type;
            multipartBody = builder;
        }
        return multipartBody;
    }

    public final FormRequest addFormPart(
            String name,
            String value
    ) {
        MultipartBody.Builder builder = ensureMultipartBody();
        // A plain text part, with no file name and a null media type for the value.
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData(name, null, RequestBody.Companion.create(value, null));
        builder.parts.add(part);
        multipartBody = builder;
        return this;
    }

    public final FormRequest addFilePart(
            String name,
            String fileName,
            File file
    ) {
        // Files are sent as application/octet-stream whatever their name or content.
        MediaType mediaType = MediaType.Companion.get("application/octet-stream");
        RequestBody requestBody = RequestBody.create(mediaType, file);
        MultipartBody.Builder builder = ensureMultipartBody();
        MultipartBody.Part part = MultipartBody.Part.Companion.createFormData(name, fileName, requestBody);
        builder.parts.add(part);
        multipartBody = builder;
        return this;
    }

    public final FormRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    /**
     * Throws IllegalArgumentException wrapping the parse error when url cannot be parsed, and
     * IOException from the call. Throws IllegalStateException if a multipart builder exists with
     * no parts, as happens when ensureMultipartBody is called without adding a part.
     */
    public final HttpResponse execute2() throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        CacheControl cacheControl = new CacheControl(
                true,
                false,
                -1,
                -1,
                false,
                false,
                false,
                -1,
                -1,
                false,
                false,
                false,
                null
        );
        requestBuilder.cacheControl(cacheControl);
        Intrinsics.checkNotNullParameter(url, "<this>");
        HttpUrl urlObj = null;
        try {
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.parse(null, url);
            urlObj = builder.build();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid URL: " + url, e);
        }

        HttpUrl.Builder urlBuilder = urlObj.newBuilder();
        for (Map.Entry<String, String> entry : encodedQueryParams.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            Intrinsics.checkNotNullParameter(name, "encodedName");

            // The list is created on demand when the parsed URL had no encoded query list yet.
            if (urlBuilder.encodedQueryNamesAndValues == null) {
                urlBuilder.encodedQueryNamesAndValues = new ArrayList();
            }
            List encodedQueryNamesAndValues = urlBuilder.encodedQueryNamesAndValues;
            Intrinsics.checkNotNull(encodedQueryNamesAndValues);

            // Each entry appends a name and then a value to the flat list, both canonicalized with
            // the same escape set; a null value is stored as null. For example, url ending ?a=1
            // with {b: 2} gives the pairs a,1,b,2.
            encodedQueryNamesAndValues.add(HttpUrl.Companion.canonicalize(name, 0, 0, " \"'<>#&=", true, false, true, false, 211));
            encodedQueryNamesAndValues.add(value == null ? null : HttpUrl.Companion.canonicalize(value, 0, 0, " \"'<>#&=", true, false, true, false, 211));
        }

        HttpUrl httpUrl = urlBuilder.build();
        requestBuilder.url = httpUrl;
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            String name = (String) entry.getKey();

            String value = (String) entry.getValue();
            requestBuilder.header(name, value);
        }
        MultipartBody.Builder multipartBody = this.multipartBody;
        MultipartBody multipartBody1;
        if (multipartBody == null) {
            multipartBody1 = null;
        } else {
            if (multipartBody.parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            multipartBody1 = new MultipartBody(multipartBody.boundary, multipartBody.type, Util.toImmutableList(multipartBody.parts));
        }
        // The int method is mapped to its verb name; the body passed is null when no multipart
        // builder exists.
        String methodName = HttpMethodNames.get(this.method);
        requestBuilder.method(methodName, multipartBody1);
        Request request = requestBuilder.build();
        RealCall call = (RealCall) client.newCall(request);
        Response response = call.execute();

        // The whole body is read into memory as a string and stays null only when the response has
        // no body, so HttpResponse.message carries body text, not a status reason.
        String bodyString = null;
        ResponseBody responseBody = response.body;

        if (responseBody != null) {
            bodyString = responseBody.string();
        }

        HttpResponse httpResponse = new HttpResponse(response.code, bodyString, response.headers);
        return httpResponse;
    }

}
