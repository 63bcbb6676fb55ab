/*
 * Declares the game server's three GET calls, whose paths resolve against the base URL of the
 * retrofit that builds this interface. Each sends open_id as a query parameter, and the list calls
 * also send game_version: getServerList("1.0.3", id) requests
 * gsdk/game_info/server_list?game_version=1.0.3&open_id=id.
 */
package com.bytedance.ttgame.module.gameinfo

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.module.gameinfo.api.RoleList
import com.bytedance.ttgame.module.gameinfo.api.ServerList
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList

interface Request {
    @GET("gsdk/game_info/role_list")
    fun getRoleList(@Query("open_id") openId: String): Call<GameInfoResponse<RoleList>>

    @GET("gsdk/game_info/server_list")
    fun getServerList(
        @Query("game_version") gameVersion: String?,
        @Query("open_id") openId: String
    ): Call<GameInfoResponse<ServerList>>

    @GET("gsdk/game_info/server_role_list")
    fun getServerAndRoleList(
        @Query("game_version") gameVersion: String?,
        @Query("open_id") openId: String
    ): Call<GameInfoResponse<ServerRoleList>>
}
