/*
 * Builds each call only from @GET or @POST, @Headers, and parameters marked @Url, @Body,
 * @NetworkParameters or @HeaderMap; any other parameter annotation, such as the kit's @Query or
 * @Path, is skipped here without error, whereas the kit fills it into the request.
 */
package com.huawei.hms.network.restclient;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.Headers;
import com.huawei.hms.network.restclient.anno.NetworkParameters;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HMS Network Kit rest client: turns an annotated service interface into calls
 * on the (OkHttp based) HttpClient stand-in. Methods return {@code Submit<T>}; the body is read
 * with the first converter factory that takes T ({@code Submit<ResponseBody>} gets the raw body).
 * A String @Body is sent as it is, other bodies through the converter.
 */
public class RestClient {
    private final String baseUrl;

    private final HttpClient httpClient;

    private final List<Converter.Factory> converterFactories;

    private final boolean validateEagerly;

    RestClient(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.httpClient = builder.httpClient == null ? new HttpClient.Builder().build() : builder.httpClient;
        this.converterFactories = new ArrayList<>(builder.converterFactories);
        this.validateEagerly = builder.validateEagerly;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    private <T> T create(Class<T> service, boolean validateEagerly) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (validateEagerly) {
            for (Method method : service.getDeclaredMethods()) {
                httpMethod(method);
                responseConverter(method);
            }
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return call(method, args == null ? new Object[0] : args);
            });
    }

    public <T> T create(Class<T> service) {
        return create(service, validateEagerly);
    }

    private Submit<?> call(Method method, Object[] args) throws IOException {
        String[] verb = httpMethod(method);
        String url = verb[1];
        Request.Builder builder = httpClient.newRequest().method(verb[0]);
        Headers headers = method.getAnnotation(Headers.class);
        if (headers != null) {
            for (String header : headers.value()) {
                int colon = header.indexOf(':');
                builder.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    url = String.valueOf(args[i]);
                } else if (annotation instanceof Body) {
                    builder.requestBody(body(args[i], parameterTypes[i], parameterAnnotations[i]));
                } else if (annotation instanceof NetworkParameters) {
                    builder.options((String) args[i]);
                } else if (annotation instanceof HeaderMap && args[i] != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                        builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
        builder.url(resolve(url));
        Submit<ResponseBody> raw = httpClient.newSubmit(builder.build());
        Converter<ResponseBody, ?> converter = responseConverter(method);
        return converter == null ? raw : new RestSubmit<>(raw, converter);
    }

    @SuppressWarnings("unchecked")
    private RequestBody body(Object value, Type type, Annotation[] annotations) throws IOException {
        if (value instanceof RequestBody) {
            return (RequestBody) value;
        }
        if (value instanceof String) {
            byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
            return new RequestBody() {
                @Override
                public String contentType() {
                    return "application/json; charset=UTF-8";
                }

                @Override
                public long contentLength() {
                    return text.length;
                }

                @Override
                public void writeTo(OutputStream outputStream) throws IOException {
                    outputStream.write(text);
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, annotations, this);
            if (converter != null) {
                return ((Converter<Object, RequestBody>) converter).convert(value);
            }
        }
        throw new IllegalArgumentException("No converter for request body " + type);
    }

    private String resolve(String url) {
        if (url == null || url.isEmpty()) {
            return baseUrl;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || baseUrl == null) {
            return url;
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    private static String[] httpMethod(Method method) {
        GET get = method.getAnnotation(GET.class);
        if (get != null) {
            return new String[] {"GET", get.value()};
        }
        POST post = method.getAnnotation(POST.class);
        if (post != null) {
            return new String[] {"POST", post.value()};
        }
        // Only GET and POST are recognised here, so a service method carrying another of the kit's
        // verb annotations, such as @PUT or @DELETE, fails here with IllegalArgumentException
        // rather than being sent.
        throw new IllegalArgumentException("HTTP method annotation is required (e.g., @GET, @POST): " + method);
    }

    private Converter<ResponseBody, ?> responseConverter(Method method) {
        Type returnType = method.getGenericReturnType();
        if (!(returnType instanceof ParameterizedType)
            || ((ParameterizedType) returnType).getRawType() != Submit.class) {
            throw new IllegalArgumentException("Service methods must return Submit<T>: " + method);
        }
        Type bodyType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (bodyType == ResponseBody.class) {
            return null;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(bodyType, method.getAnnotations(), this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("No converter for " + bodyType + " of " + method);
    }

    /**
     * Builds a rest client.
     */
    public static class Builder {
        private String baseUrl;

        private HttpClient httpClient;

        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        private boolean validateEagerly;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder validateEagerly(boolean validateEagerly) {
            this.validateEagerly = validateEagerly;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
