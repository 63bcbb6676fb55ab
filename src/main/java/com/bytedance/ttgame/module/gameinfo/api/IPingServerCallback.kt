package com.bytedance.ttgame.module.gameinfo.api

/**
 * A fun interface, so Kotlin callers can pass a lambda, as the tests do.
 */
fun interface IPingServerCallback {
    /** One result a server; [finish] is true on the last result of the batch. */
    fun onUpdatePing(serverInfo: ServerInfo, error: GameInfoError, finish: Boolean)
}
