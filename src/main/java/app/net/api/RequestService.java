/*
 * Declares two HTTP calls whose full URL is given on each call: a POST that sends a raw byte body
 * with no per-call headers, and a GET that takes a caller-supplied header list.
 */
package app.net.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;

import g.main.Header;
import g.main.ApiResponse;

import java.util.List;

public interface RequestService {
    @POST
    Call<ApiResponse> post(@Url String url, @Body TypedByteArray binaryData);

    @GET
    Call<ApiResponse> fetch(@Url String url, @HeaderList List<Header> headers);

}
