// Stand-in for the hosting modelling server: the session and the current version configuration of the running call.
package de.vw.exam.server.shared.common.callercontext;

public final class CallerContext {
    private static String sessionId;
    private static Long currentConfigurationId;

    private CallerContext() {
    }

    public static String getSessionIdWithModel() {
        return sessionId;
    }

    public static String getCurrentSessionIdWithModel() {
        return sessionId;
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    /** The current version configuration, null for none. */
    public static Long getCurrentConfigurationId() {
        return currentConfigurationId;
    }

    public static void setCurrentConfigurationId(Long configurationId) {
        currentConfigurationId = configurationId;
    }
}
