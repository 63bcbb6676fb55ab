package g.main

/** One request header. */
class Header(val name: String, val value: String)
