// Stand-in for the hosting modelling server: logs "CODE message" through java.util.logging.
package de.vw.exam.server.shared.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ExamLogger {
    private final Logger logger;

    private ExamLogger(Logger logger) {
        this.logger = logger;
    }

    public static ExamLogger getLogger(Class<?> type) {
        return new ExamLogger(Logger.getLogger(type.getName()));
    }

    public void debug(ILogCode code, String format, Object... args) {
        log(Level.FINE, code, null, format, args);
    }

    public void warn(ILogCode code, Throwable thrown, String format, Object... args) {
        log(Level.WARNING, code, thrown, format, args);
    }

    private void log(Level level, ILogCode code, Throwable thrown, String format, Object... args) {
        if (logger.isLoggable(level)) {
            logger.log(level, code.code() + " " + String.format(format, args), thrown);
        }
    }
}
