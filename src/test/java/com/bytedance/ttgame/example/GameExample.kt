/*
 * Plays a game's side against a local server: it initialises the SDK, points the game info service
 * at that server and fetches the server list. It then pings each listed address and prints whether
 * the visitor option shows. Services come from ServiceManager's cache, so the secure service asked
 * at the end is the one init configured.
 */
package com.bytedance.ttgame.example

import android.os.Looper.getMainLooper
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.module.gameinfo.GameInfoService
import com.bytedance.ttgame.module.gameinfo.api.GameInfoError
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import com.bytedance.ttgame.module.gameinfo.api.ServerList
import com.bytedance.ttgame.module.secure.api.ISecureService
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.testing.LocalServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A game's part, run by the README's example command: init the SDK, fetch the server list from a
 * local server, ping the servers and ask whether the visitor option shows.
 */
@RunWith(RobolectricTestRunner::class)
class GameExample {
    @Test
    fun run() {
        val server = LocalServer("""{"code":0,"data":{"serverList":[{"serverId":"1","serverName":"Loopback","pingAddr":"127.0.0.1"}]}}""")
        SdkCoreData.getInstance().init(RuntimeEnvironment.getApplication(), SdkConfig().apply { appId = "1234" })
        // The cast to GameInfoService exposes its retrofit, which is replaced here so that
        // requests go to the local server.
        val gameInfo = ServiceManager.get().getService(IGameInfoService::class.java) as GameInfoService
        gameInfo.retrofit = ServiceManager.get().getService(IRetrofitService::class.java).createNewRetrofit(server.url())

        val fetched = CompletableFuture<ServerList>()
        gameInfo.getServerList("1.0.0", object : IGameInfoService.GetGameInfoCallback<ServerList> {
            override fun onSuccess(result: ServerList) {
                fetched.complete(result)
            }

            override fun onFail(error: GameInfoError) {
                // A failure becomes an exception, so fetched.get throws and the run stops with the
                // error's code and message.
                fetched.completeExceptionally(IllegalStateException("${error.code} ${error.message}"))
            }
        })
        val servers = fetched.get(10, SECONDS).serverList
        // Each address is pinged once with a 1000 ms timeout, and pingAddr is passed exactly as
        // received.
        servers.forEach { println("server ${it.serverId} ${it.serverName} at ${it.pingAddr}: ${gameInfo.pingMethod(it.pingAddr, 1, 1000)} ms") }
        // Runs work posted to the main looper, such as the emulator check, so canShowVisitor
        // answers after that work.
        shadowOf(getMainLooper()).idle()
        println("visitor option shows: ${ServiceManager.get().getService(ISecureService::class.java).canShowVisitor()}")
        server.stop()
    }
}
