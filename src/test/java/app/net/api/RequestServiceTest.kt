/*
 * Sends calls from retrofit-built request interfaces to a local server that records each request
 * and answers with fixed JSON, then checks the recorded line and the parsed reply. The recorded
 * line reads method, path, content type, X-Token and body, with null for an absent value. The
 * server stops after each test.
 */
package app.net.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.testing.LocalServer
import g.main.ApiResponse
import g.main.Header
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RequestServiceTest {
    private val server = LocalServer("""{"code":0,"message":"ok","data":{"id":7}}""")
    private val url = server.url() + "api"
    private val text = TypedByteArray("text/plain", "hi".toByteArray())

    @After
    fun stopServer() = server.stop()

    /**
     * The retrofit's base URL reaches no server here; each call passes the local server's full
     * address, and the recorded /api path shows that the request went there.
     */
    private fun <T> service(type: Class<T>): T =
        ServiceManager.get().getService(IRetrofitService::class.java).createNewRetrofit("http://127.0.0.1/").create(type)

    /**
     * Waits on the asynchronous enqueue: onResponse completes the future, and onFailure completes
     * it exceptionally, so get throws an ExecutionException with the failure as its cause. If
     * neither arrives within 10 seconds, get throws a TimeoutException.
     */
    private fun <T> await(call: Call<T>): SsResponse<T> {
        val result = CompletableFuture<SsResponse<T>>()
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: SsResponse<T>) {
                result.complete(response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                result.completeExceptionally(t)
            }
        })
        return result.get(10, SECONDS)
    }

    @Test
    fun postSendsBytesWithTheirTypeAndParsesTheReply() {
        val response: SsResponse<ApiResponse> = await(service(RequestService::class.java).post(url, text))

        // null fills the X-Token slot, since this call sends no headers.
        assertEquals("POST /api text/plain null hi", server.request)
        assertTrue(response.isSuccessful)
        assertEquals("ok", response.body().message)
        assertEquals(7, response.body().data.asJsonObject["id"].asInt)
    }

    @Test
    fun postWithHeadersSendsHeadersAndBytes() {
        await(service(PostRequestService::class.java).postWithHeaders(url, listOf(Header("X-Token", "t1")), text))

        assertEquals("POST /api text/plain t1 hi", server.request)
    }

    @Test
    fun fetchSendsItsHeaders() {
        await(service(RequestService::class.java).fetch(url, listOf(Header("X-Token", "t2"))))

        // A GET has no body, so the content type is null and the line ends after a space.
        assertEquals("GET /api null t2 ", server.request)
    }

    @Test
    fun errorStatusGivesItsCodeAndNoBody() {
        server.status = 503
        // The 503 still reaches onResponse rather than onFailure, only without a parsed body.
        val response = await(service(PostRequestService::class.java).fetch(url, null))

        assertEquals(503, response.code())
        assertFalse(response.isSuccessful)
        assertNull(response.body())
    }

    @Test
    fun refusedConnectionReachesOnFailure() {
        // With the server stopped, the connection is refused, and the failure arrives at onFailure
        // as an IOException.
        server.stop()
        val failure = assertThrows(ExecutionException::class.java) { await(service(RequestService::class.java).fetch(url, null)) }

        assertTrue(failure.cause is IOException)
    }
}
