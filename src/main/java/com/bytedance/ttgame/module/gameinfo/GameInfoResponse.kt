package com.bytedance.ttgame.module.gameinfo

/** The game server's reply: a code, 0 on success, its message and the data. */
class GameInfoResponse<T>(val code: Int, val message: String?, val data: T)
