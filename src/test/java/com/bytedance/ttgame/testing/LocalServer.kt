/*
 * Serves HTTP on a free loopback port for tests: a client is pointed at url(), then request shows
 * what it sent, while reply and status shape each answer.
 */
package com.bytedance.ttgame.testing

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** An HTTP server on loopback: it notes the last request and answers each with [reply]. */
class LocalServer(@Volatile var reply: String) {
    /**
     * Holds the method, URI, Content-Type, X-Token and body, separated by spaces; an absent header
     * shows as null.
     */
    @Volatile var request = ""
    @Volatile var status = 200

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val headers = exchange.requestHeaders
            request = "${exchange.requestMethod} ${exchange.requestURI} ${headers.getFirst("Content-Type")} " +
                "${headers.getFirst("X-Token")} ${exchange.requestBody.readBytes().decodeToString()}"
            val body = reply.toByteArray()
            // The length is counted in bytes, so it still matches replies with multibyte
            // characters.
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.write(body)
            exchange.close()
        }
        start()
    }

    fun url() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)
}
