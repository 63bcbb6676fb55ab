// Stand-in for the unserved com.bytedance.retrofit2 library, written from this project's callers:
// each call of a service goes out over HttpURLConnection on a background thread, and a 2xx JSON
// reply is read by Gson into the Call's type.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import g.main.Header;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Retrofit {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final String baseUrl;

    public Retrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> new Call<Object>() {
                    @Override
                    public void enqueue(Callback<Object> callback) {
                        EXECUTOR.execute(() -> {
                            SsResponse<Object> response;
                            try {
                                response = execute(method, args);
                            } catch (IOException | JsonParseException e) {
                                callback.onFailure(this, e);
                                return;
                            }
                            callback.onResponse(this, response);
                        });
                    }
                });
    }

    private SsResponse<Object> execute(Method method, Object[] args) throws IOException {
        GET get = method.getAnnotation(GET.class);
        String path = get != null ? get.value() : method.getAnnotation(POST.class).value();
        StringBuilder query = new StringBuilder();
        List<?> headers = null;
        TypedByteArray body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    path = (String) args[i];
                } else if (annotation instanceof Query && args[i] != null) {
                    query.append(query.length() == 0 ? '?' : '&')
                            .append(((Query) annotation).value()).append('=')
                            .append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
                } else if (annotation instanceof HeaderList) {
                    headers = (List<?>) args[i];
                } else if (annotation instanceof Body) {
                    body = (TypedByteArray) args[i];
                }
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(baseUrl), path + query).openConnection();
        connection.setRequestMethod(get != null ? "GET" : "POST");
        if (headers != null) {
            for (Object header : headers) {
                connection.setRequestProperty(((Header) header).getName(), ((Header) header).getValue());
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", body.mimeType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes());
            }
        }
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            return new SsResponse<>(code, null);
        }
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new SsResponse<>(code, GSON.fromJson(reader, type));
        }
    }
}
