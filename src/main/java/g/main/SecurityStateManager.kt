package g.main

/** The switches of the visitor rule, set by the code that learns them. */
class SecurityStateManager {
    /**
     * Volatile so a switch set on one thread is seen at once by readers on other threads.
     */
    @Volatile var isSecurityCheckEnabled = true
    @Volatile var isVisitorDefault = true
    @Volatile var isVisitorForced = false

    companion object {
        private val INSTANCE = SecurityStateManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
