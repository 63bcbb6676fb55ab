/*
 * Runs the registered game info service against a local server whose default reply holds one
 * server and one role. It checks the request line sent, how results and errors reach callbacks,
 * and the ping batch. setUp initialises the SDK before repointing the service's retrofit, and ping
 * results arrive through the main looper.
 */
package com.bytedance.ttgame.module.gameinfo

import android.os.Looper.getMainLooper
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.module.gameinfo.api.GameInfoError
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService.GetGameInfoCallback
import com.bytedance.ttgame.module.gameinfo.api.RoleList
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo
import com.bytedance.ttgame.module.gameinfo.api.ServerList
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.testing.LocalServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GameInfoServiceTest {
    /**
     * Taken from ServiceManager's cache; the cast exposes the settable retrofit that setUp
     * replaces.
     */
    private val service = ServiceManager.get().getService(IGameInfoService::class.java) as GameInfoService
    private val server = LocalServer(
        """{"code":0,"data":{"serverList":[{"serverId":"1","serverName":"s1"}],"roleList":[{"roleId":"r1","roleName":"hero"}]}}"""
    )

    @Before
    fun setUp() {
        SdkCoreData.getInstance().init(RuntimeEnvironment.getApplication(), SdkConfig())
        // Idling runs whatever init posted to the main looper before the test starts.
        shadowOf(getMainLooper()).idle()
        service.retrofit = ServiceManager.get().getService(IRetrofitService::class.java).createNewRetrofit(server.url())
    }

    @After
    fun stopServer() = server.stop()

    /** Makes a request and gives what reached its callback: the result or a GameInfoError. */
    private fun <T> answer(request: (GetGameInfoCallback<T>) -> Unit): Any? {
        // Both outcomes complete the same future, so callers cast the result, and an unexpected
        // outcome fails the cast. If no callback arrives within 5 seconds, get throws a
        // TimeoutException.
        val answer = CompletableFuture<Any?>()
        request(object : GetGameInfoCallback<T> {
            override fun onSuccess(result: T) {
                answer.complete(result)
            }

            override fun onFail(error: GameInfoError) {
                answer.complete(error)
            }
        })
        return answer.get(5, SECONDS)
    }

    @Test
    fun serverListIsFetchedForTheGameVersionAndLogged() {
        val list = answer<ServerList> { service.getServerList("1.0.3", it) } as ServerList

        assertEquals("s1", list.serverList[0].serverName)
        // open_id is the id GameSdkConfig keeps in preferences, which needs the app context that
        // setUp's init supplies.
        assertTrue(server.request.startsWith("GET /gsdk/game_info/server_list?game_version=1.0.3&open_id=${GameSdkConfig.getUniqueId()} "))
        // The success is also expected as an event logged under the TeaAgent tag.
        assertTrue(ShadowLog.getLogsForTag("TeaAgent").any { it.msg.startsWith("get_serverlist_success") })
    }

    @Test
    fun roleListAndServerRoleListAreDelivered() {
        assertEquals("hero", (answer<RoleList> { service.getRoleList(it) } as RoleList).roleList[0].roleName)
        val both = answer<ServerRoleList> { service.getServerAndRoleList("1.0.3", it) } as ServerRoleList

        assertEquals("r1", both.roleList[0].roleId)
        assertEquals("1", both.serverList[0].serverId)
    }

    @Test
    fun errorStatusAndBodyCodeReachOnFail() {
        server.status = 502
        assertEquals(502, (answer<ServerList> { service.getServerList("1.0.3", it) } as GameInfoError).code)

        server.status = 200
        // With status 200, the reply's own code 1001 and its message still reach onFail, since
        // that code is not 0.
        server.reply = """{"code":1001,"message":"bad version"}"""
        val error = answer<RoleList> { service.getRoleList(it) } as GameInfoError
        assertEquals(1001, error.code)
        assertEquals("bad version", error.message)
    }

    @Test
    fun transportFailureReachesTheRequestingCallback() {
        server.stop()

        // A refused connection gives code -1 to the callback of whichever request made it.
        assertEquals(-1, (answer<RoleList> { service.getRoleList(it) } as GameInfoError).code)
        assertEquals(-1, (answer<ServerList> { service.getServerList("1.0.3", it) } as GameInfoError).code)
    }

    @Test
    fun pingDeliversOneResultPerServerAndRefusesANewBatchMeanwhile() {
        val results = mutableListOf<String>()
        val refused = mutableListOf<ServerInfo>()
        // Server 2 keeps the default empty pingAddr, so its result should read "ip is empty".
        service.pingServerList(mutableListOf(ServerInfo("1", pingAddr = "127.0.0.1"), ServerInfo("2"))) { info, error, finish ->
            results.add("${info.serverId}:${error.message}:$finish")
        }
        // Started while the first batch runs, this batch is expected to be dropped without any
        // callback.
        service.pingServerList(mutableListOf(ServerInfo("3"))) { info, _, _ -> refused.add(info) }
        val looper = shadowOf(getMainLooper())
        // Polls for up to about 3 seconds, in 300 steps of 10 ms, idling the looper so that posted
        // results arrive.
        repeat(300) {
            if (results.size < 2) {
                Thread.sleep(10)
                looper.idle()
            }
        }
        // A last pause and idle give any late callback, including one for the refused batch, a
        // chance to appear before the checks.
        Thread.sleep(200)
        looper.idle()

        assertTrue(refused.isEmpty())
        // Exactly two results are expected, and only the second one delivered carries finish =
        // true, whichever server answered first.
        assertEquals(listOf(false, true), results.map { it.endsWith(":true") })
        assertTrue(results.any { it.startsWith("1:success:") } && results.any { it.startsWith("2:ip is empty:") })
    }

    @Test
    fun pingMethodGivesTheAverageRoundTrip() {
        // toFloat throws on an empty or non-numeric reply, so this passes only when an average
        // comes back.
        assertTrue(service.pingMethod("127.0.0.1", 1, 1000).toFloat() >= 0)
    }
}
