/*
 * Game server lookups delivered through GetGameInfoCallback, plus pinging of servers. The tests
 * expect an HTTP error status, a reply code such as 1001, or a refused connection (code -1) to
 * reach onFail.
 */
package com.bytedance.ttgame.module.gameinfo.api

interface IGameInfoService {

    fun getRoleList(callback: GetGameInfoCallback<RoleList>?)

    fun getServerList(gameVersion: String?, callback: GetGameInfoCallback<ServerList>?)

    fun getServerAndRoleList(gameVersion: String?, callback: GetGameInfoCallback<ServerRoleList>?)

    fun pingServerList(serverList: MutableList<ServerInfo>?, callback: IPingServerCallback?)

    fun pingMethod(domain: String, count: Int, timeout: Int): String

    fun onRelease()

    interface GetGameInfoCallback<T> {
        fun onSuccess(result: T)

        fun onFail(error: GameInfoError)
    }
}
