/*
 * Declares Retrofit-style HTTP calls whose target URL is given on each call. Both attach a
 * caller-built header list and return a Call that runs only once it is executed or enqueued.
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

public interface PostRequestService {

    /**
     * The raw bytes are sent as the request body.
     */
    @POST
    Call<ApiResponse> postWithHeaders(@Url String url, @HeaderList List<Header> headers, @Body TypedByteArray binaryData);

    @GET
    Call<ApiResponse> fetch(@Url String  url, @HeaderList List<Header> headers);

}
