package com.bytedance.ttgame.module.gameinfo

object PingUtil {
    /**
     * Takes the middle of min/avg/max, e.g. "= 0.04/0.05/0.07 ms" gives "0.05".
     */
    private val AVERAGE = Regex("= [\\d.]+/([\\d.]+)/")

    /**
     * Runs the system ping and returns the average round trip in milliseconds as text, or "" when
     * nothing answers.
     */
    fun pingNative(domain: String, count: Int, timeout: Int): String {
        return try {
            // -W takes whole seconds: a timeout of 1999 ms or less gives 1, and 2500 gives 2.
            val process = ProcessBuilder(
                "ping", "-c", count.toString(), "-W", maxOf(1, timeout / 1000).toString(), domain
            ).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().use { it.readText() }
            process.waitFor()
            AVERAGE.find(output)?.groupValues?.get(1) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
