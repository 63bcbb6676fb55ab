package g.main

/** A ping result: the round trip in milliseconds and a message. */
class PingResult(val time: Int, val message: String)
