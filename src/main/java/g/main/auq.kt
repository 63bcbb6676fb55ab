package g.main

/** A ping result: the round trip in milliseconds and a message. */
class auq(private val time: Int, private val message: String) {
    fun Ea() = time

    fun Eb() = message
}
