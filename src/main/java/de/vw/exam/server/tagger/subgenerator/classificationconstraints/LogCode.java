package de.vw.exam.server.tagger.subgenerator.classificationconstraints;

import de.vw.exam.server.shared.common.log.ILogCode;

import java.util.ArrayList;
import java.util.List;

/**
 * summarises all log-messages
 */
public enum LogCode implements ILogCode
{
    // need to put this first, otherwise the constructor of following entries fails
    DBG(0),

    // log codes start at 100
    BASE_TESTSUBGENERATOR(100), WARN_REBUILD_ALL_ERROR_AT_ELEMENT,

    /**
     * Codes count up from the last constant given a start value. WARN_REBUILD_ALL_ERROR_AT_ELEMENT
     * has ordinal 2 and base ordinal 1, so it gets 2 - 1 + 100 = 101 and "SG" + SUBGEN_ID +
     * "0101". DBG gets "0000".
     */
    BASE_TESTSUBGENERATOR_INTERNAL;

    public static final String PREFIX = Helper.PREFIX;

    private interface Helper
    {
        // use this instead of a static field inside this enum -- otherwise it is not yet initialised in the
        // constructor
        List<LogCode> VALUES = new ArrayList<LogCode>(3);

        String PREFIX = "SG" + ClassificationConstraintChecker.SUBGEN_ID;
    }

    private final String code;

    private final int startValue;

    private final int baseOrdinal;

    /**
     * Reads the predecessor from Helper.VALUES, so the first constant must use the int
     * constructor.
     */
    private LogCode()
    {
        LogCode predecessor = Helper.VALUES.get(this.ordinal() - 1);
        this.startValue = predecessor.startValue;
        this.baseOrdinal = predecessor.baseOrdinal;
        final int value = this.ordinal() - this.baseOrdinal + this.startValue;
        this.code = calculateInitialCode(value);
    }

    private LogCode(int startValue)
    {
        this.startValue = startValue;
        this.baseOrdinal = this.ordinal();
        this.code = calculateInitialCode(startValue);
    }

    private String calculateInitialCode(int value)
    {
        // Stored at the ordinal index. This only works because constants are built in declaration
        // order.
        Helper.VALUES.add(this.ordinal(), this);
        return Helper.PREFIX + String.format("%04d", value);
    }

    public String code()
    {
        return this.code;
    }
}
