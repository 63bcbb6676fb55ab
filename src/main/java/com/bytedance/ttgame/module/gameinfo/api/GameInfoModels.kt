package com.bytedance.ttgame.module.gameinfo.api

// The lists the game server returns, read from its JSON replies.

class GameInfoError(val code: Int?, val message: String?)

/** [pingAddr] holds one or more "host[:port]" addresses separated by ";". */
class ServerInfo(val serverId: String = "", val serverName: String = "", val pingAddr: String = "", var time: Int = 0)

/**
 * Every parameter has a default, so a JSON reply may leave out any field, e.g. a role with no
 * serverId.
 */
class RoleInfo(val roleId: String = "", val roleName: String = "", val serverId: String = "")

class ServerList(val serverList: List<ServerInfo> = emptyList())

class RoleList(val roleList: List<RoleInfo> = emptyList())

class ServerRoleList(val serverList: List<ServerInfo> = emptyList(), val roleList: List<RoleInfo> = emptyList())
