/*
 * Fetches role, server and combined server-role lists from the game SDK server through a shared
 * Retrofit instance, and measures latency to a list of game servers. Each fetch stores its
 * caller's callback in a field, enqueues a request, and on response or failure passes that field
 * to doGameInfoCallback or onFailed, which notify and then clear it. Pinging runs one background
 * task per server; each task probes candidate addresses, then posts to the main thread, where a
 * shared countdown marks the last result of the batch and clears the ping callback. Server-list
 * fetches also send success or failure analytics events.
 */
package com.bytedance.ttgame.module.gameinfo

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.framework.module.network.AppExecutors
import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.module.gameinfo.api.GameInfoError
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import com.bytedance.ttgame.module.gameinfo.api.IPingServerCallback
import com.bytedance.ttgame.module.gameinfo.api.RoleList
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo
import com.bytedance.ttgame.module.gameinfo.api.ServerList
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import g.main.NetworkUtil
import g.main.PingResult
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import timber.log.Timber

class GameInfoService : IGameInfoService {

    /**
     * Built once per instance against the SDK server base URL; each call creates its request
     * interface from it.
     */
    var retrofit: IRetrofit = ServiceManager.get().getService(IRetrofitService::class.java)
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)

    /**
     * Bound to the main looper, so every ping result callback and the countdown in pingServer run
     * on the main thread.
     */
    private val pingHandler = Handler(Looper.getMainLooper())

    /**
     * Ping results still pending in the current batch; zero when no batch is in progress.
     */
    private var pendingPingCount = AtomicInteger(0)

    /**
     * One slot per request kind: a newer call of the same kind replaces the stored callback. The
     * response handlers read the slot when they fire rather than the callback argument, so
     * onRelease before a response arrives leaves nothing to notify.
     */
    var mGetServerListCallback: IGameInfoService.GetGameInfoCallback<ServerList>? = null
    var mGetRoleServerCallback: IGameInfoService.GetGameInfoCallback<ServerRoleList>? = null
    var mGetRoleInfoCallback: IGameInfoService.GetGameInfoCallback<RoleList>? = null
    var mPingServerCallback: IPingServerCallback? = null


    /**
     * 获取角色列表
     *
     * @param callback 获取结果回调
     */
    override fun getRoleList(callback: IGameInfoService.GetGameInfoCallback<RoleList>?) {
        // Passing an empty string makes checkOpenId always fall back to
        // GameSdkConfig.getUniqueId().
        val sdkOpenId = checkOpenId("")
        mGetRoleInfoCallback = callback
        retrofit.create(Request::class.java).getRoleList(sdkOpenId).enqueue(
            object : Callback<GameInfoResponse<RoleList>> {
                override fun onResponse(
                    call: Call<GameInfoResponse<RoleList>>?,
                    response: SsResponse<GameInfoResponse<RoleList>>?
                ) {
                    doGameInfoCallback(response, mGetRoleInfoCallback)
                }

                override fun onFailure(call: Call<GameInfoResponse<RoleList>>, t: Throwable) {
                    onFailed(t, mGetRoleInfoCallback)
                }
            })
    }


    /**
     * 获取开服列表
     *
     * @param gameVersion 游戏版本
     * @param callback 获取结果回调
     */
    override fun getServerList(
        gameVersion: String?,
        callback: IGameInfoService.GetGameInfoCallback<ServerList>?
    ) {
        mGetServerListCallback = callback
        val sdkOpenId: String = checkOpenId("")
        retrofit.create(Request::class.java).getServerList(gameVersion, sdkOpenId).enqueue(
            object : Callback<GameInfoResponse<ServerList>> {
                override fun onResponse(
                    call: Call<GameInfoResponse<ServerList>>?,
                    response: SsResponse<GameInfoResponse<ServerList>>?
                ) {
                    // The success event is sent for any arriving response, before
                    // doGameInfoCallback checks HTTP status or the body code; only onFailure sends
                    // the fail event, with code -1.
                    getServerListSuccess(sdkOpenId)
                    doGameInfoCallback(response, mGetServerListCallback)
                }

                override fun onFailure(call: Call<GameInfoResponse<ServerList>>?, t: Throwable) {
                    getServerListFail(-1, t.message, sdkOpenId)
                    onFailed(t, mGetServerListCallback)
                }
            })
    }

    /**
     * 获取服务器及角色列表
     *
     * @param gameVersion 游戏版本
     * @param callback 获取结果回调
     */
    override fun getServerAndRoleList(
        gameVersion: String?,
        callback: IGameInfoService.GetGameInfoCallback<ServerRoleList>?
    ) {
        val sdkOpenId: String = checkOpenId("")
        mGetRoleServerCallback = callback
        retrofit.create(Request::class.java).getServerAndRoleList(
            gameVersion,
            sdkOpenId
        ).enqueue(object : Callback<GameInfoResponse<ServerRoleList>> {
            override fun onResponse(
                call: Call<GameInfoResponse<ServerRoleList>>?,
                response: SsResponse<GameInfoResponse<ServerRoleList>>?
            ) {
                doGameInfoCallback(response, mGetRoleServerCallback)
            }

            override fun onFailure(call: Call<GameInfoResponse<ServerRoleList>>?, t: Throwable) {
                onFailed(t, mGetRoleServerCallback)
            }
        })
    }

    /**
     * Maps a response to one callback outcome. HTTP success with body code 0 gives
     * onSuccess(data). HTTP success with a missing body or a nonzero code gives onFail with the
     * body's code and message, both null if the body is missing. A non-success or null response
     * gives onFail with the HTTP code, or null, and an empty message. For example, HTTP 200 with
     * body code 5 gives GameInfoError(5, message).
     */
    private fun <T> doGameInfoCallback(
        response: SsResponse<GameInfoResponse<T>>?,
        callback: IGameInfoService.GetGameInfoCallback<T>?
    ) {
        if (response?.isSuccessful == true) {
            val body = response.body()
            if (body == null || body.code != 0) {
                callback?.onFail(GameInfoError(body?.code, body?.message))
            } else {
                callback?.onSuccess(body.data)
            }
        } else {
            callback?.onFail(GameInfoError(response?.code(), ""))
        }
        // Clears the slot the callback came from so it is not notified twice; the else-if chain
        // stops at the first slot holding the same object, checked in the order role-server,
        // server-list, role-info.
        if(callback == mGetRoleServerCallback){
            mGetRoleServerCallback = null
        }else if(callback == mGetServerListCallback){
            mGetServerListCallback = null
        }else if(callback == mGetRoleInfoCallback){
            mGetRoleInfoCallback = null
        }
    }


    /**
     * 依次 ping 列表中的服务器，每个结果通过回调返回
     */
    override fun pingServerList(serverList: MutableList<ServerInfo>?, callback: IPingServerCallback?) {
        // A new batch is refused while results of the current batch are pending.
        if(pendingPingCount.get() > 0){
            Timber.tag("GameInfoService").w("ping is not finish")
            return
        }
        this.mPingServerCallback = callback
        // A null or empty list sets the count to 0 and pings nothing, so the callback never fires
        // and the next batch is accepted at once.
        pendingPingCount.set(serverList?.size ?: 0)
        serverList?.forEach {
            pingServer(it)
        }
    }

    /**
     * 原生 ping 方法
     *
     * @param domain     目标域名
     * @param count      ping的次数
     * @param timeout    超时的时间
     * @return
     */
    override fun pingMethod(domain: String, count: Int, timeout: Int): String {

        // Delegates directly; unlike tryPingNative it returns PingUtil's raw string without
        // parsing.
        return PingUtil.pingNative(domain, count, timeout)

    }

    private fun pingServer(serverInfo: ServerInfo) {
        // Each server probe runs on the shared network I/O executor, so probes of one batch may
        // overlap and finish in any order.
        AppExecutors.getInstance().networkIO().execute(object : Runnable {
            override fun run() {
                var pingMessage = "ping timeout"
                if(!TextUtils.isEmpty(serverInfo.pingAddr)){
                    // pingAddr holds candidate addresses separated by semicolons, tried in order
                    // until one answers under 1000 ms. For example, with "a;b", if a times out
                    // (1000) and b answers in 40, serverInfo.time ends as 40; if both time out it
                    // ends as 1000 with the last message.
                    val ips = serverInfo.pingAddr.split(";")
                    Timber.tag("GameInfoService").d( ips.toString() )
                    for (ip in ips){
                        Timber.tag("GameInfoService").d( "ip:$ip" )
                        var time = 0
                        for(i in 1..1){
                            val result = ping(ip)
                            time += result.time
                            pingMessage = result.message
                        }
                        time /= 1
                        // The ServerInfo passed in is changed in place, and the same object is
                        // then handed to the ping callback.
                        serverInfo.time = time
                        // 第一个 1000ms 以内返回的地址即为结果
                        if( time < 1000){
                            Timber.tag("GameInfoService").d( "ping: $time" )
                            break
                        }
                    }
                }else{
                    // With no address, serverInfo.time is not written, so the error code below
                    // depends on whatever time the object already held.
                    pingMessage = "ip is empty"
                }
                pingHandler.post(object : Runnable{
                    override fun run() {
                        // Results are counted down on the main thread, so the last post to arrive
                        // sees the count reach zero. For example, with 3 servers the third
                        // delivered result is the one with finish = true, whatever order the pings
                        // ended in.
                        val finish = pendingPingCount.decrementAndGet() <= 0
                        // The code is picked from the measured time: exactly 1000, the value every
                        // failed probe in ping and tryPingNative returns, gives 111; 0 gives 112;
                        // any other time gives 0. A probe that really took 1000 ms also gets 111.
                        val error = GameInfoError(
                            when (serverInfo.time) {
                                1000 -> {
                                    111
                                }
                                0 -> {
                                    112
                                }
                                else -> {
                                    0
                                }
                            },
                            pingMessage
                        )

                        mPingServerCallback?.onUpdatePing(serverInfo, error, finish)

                        if(finish){
                            // A fresh counter at zero lets pingServerList accept the next batch.
                            pendingPingCount = AtomicInteger(0)
                            mPingServerCallback = null
                        }
                    }
                })
            }
        })
    }

    /**
     * Returns a PingResult with a time in milliseconds and a message. For example, "gs1:443" is
     * probed as host "gs1". On Wi-Fi it first tries InetAddress.isReachable with a 1000 ms limit
     * and times it; if that fails, or off Wi-Fi, it falls back to the native ping. Any exception,
     * such as a failed name lookup, gives time 1000 with the exception message.
     */
    private fun ping(ip: String): PingResult {
        return try {

            val host = ip.split(":")[0]
            if(NetworkUtil.isWifi(SdkCoreData.getInstance().appContext)){
                val inetAddress = InetAddress.getByName( host )
                val beginTime = SystemClock.elapsedRealtime()
                //返回true表示ping成功
                if ( inetAddress.isReachable( 1000 )) {
                    val time = SystemClock.elapsedRealtime() - beginTime
                    PingResult( time.toInt(), "success")

                } else {
                    //调用原生 ping
                    tryPingNative( host )
                }
            }else{
                //非wifi网络下，调用原生 ping
                tryPingNative( host )
            }
        } catch (e: Exception) {

            e.printStackTrace()
            PingResult(
                1000,
                e.message ?: "ping timeout"
            )
        }


    }

    /**
     * Runs one native ping with a 1000 ms limit; PingUtil returns the time as text, which is
     * parsed and truncated, so "23.7" becomes 23. Empty, null or non-numeric text becomes the 1000
     * ms timeout result.
     */
    private fun tryPingNative( host: String): PingResult{
        val timeString = PingUtil.pingNative(host, 1, 1000)
        if(!TextUtils.isEmpty( timeString ) && timeString?.toFloatOrNull() != null){
            return PingResult(
                timeString.toFloat().toInt(),
                "success"
            )
        }
        return PingResult(
            1000,
            "ping timeout"
        )
    }

    /**
     * An empty argument is replaced by the SDK unique id; a non-empty one is returned unchanged.
     */
    private fun checkOpenId(openSdkId: String): String {
        return if (TextUtils.isEmpty(openSdkId)) {
            GameSdkConfig.getUniqueId()
        } else {
            openSdkId
        }
    }

    /**
     * The failed request's own callback is notified, then cleared.
     */
    private fun onFailed(t: Throwable, callback: IGameInfoService.GetGameInfoCallback<*>?) {
        // Network failures use code -1 and the throwable's message, or an empty string if it has
        // none. Unlike doGameInfoCallback, every slot holding the same object is cleared, not just
        // the first.
        callback?.onFail(GameInfoError(-1, t.message ?: ""))
        if (callback == mGetRoleServerCallback) mGetRoleServerCallback = null
        if (callback == mGetServerListCallback) mGetServerListCallback = null
        if (callback == mGetRoleInfoCallback) mGetRoleInfoCallback = null
    }

    /**
     * Only the three request callbacks are dropped; the ping callback and pending count are left
     * as they are, so a running ping batch still reports.
     */
    override fun onRelease() {
        mGetServerListCallback = null
        mGetRoleServerCallback = null
        mGetRoleInfoCallback = null
    }

    private fun getServerListSuccess( sdkOpenId: String?  ) {
        val json = JSONObject()
        // error_code is sent as the string "0" here, while getServerListFail sends an int.
        json.put("error_code", "0")
        json.put("error_msg", "")
        json.put("user_unique_id", sdkOpenId ?: "")
        SdkCoreData.getInstance().sendLog("get_serverlist_success", json)
    }

    private fun getServerListFail(
        errorCode: Int,
        errorMsg: String?,
        sdkOpenId: String?
    ) {
        val json = JSONObject()
        json.put("error_code", errorCode)
        json.put("error_msg", errorMsg ?: "")
        json.put("user_unique_id", sdkOpenId ?: "")
        SdkCoreData.getInstance().sendLog("get_serverlist_fail", json)
    }
}
