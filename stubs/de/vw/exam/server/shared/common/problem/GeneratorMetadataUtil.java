// Stand-in for the hosting modelling server: builds action and problem metadata ids.
package de.vw.exam.server.shared.common.problem;

public final class GeneratorMetadataUtil {
    private GeneratorMetadataUtil() {
    }

    /** "componentID.actionID.messageID", the form the stand-in server uses. */
    public static String assembleActionOrProblemMetadataID(short componentID, int actionID, int messageID) {
        return componentID + "." + actionID + "." + messageID;
    }
}
