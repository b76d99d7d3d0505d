// Stand-in for the hosting modelling server: the metadata of one action of a generator.
package de.vw.exam.server.shared.common.problem;

import de.vw.exam.shared.ws1.basetypes.InconsistencySolverKind;

public interface IActionMetadata {
    short getComponentID();

    int getActionId();

    String getActionMetadataID();

    String getHeading();

    InconsistencySolverKind getCanBeSolvedAt();

    Provision getMissionCauseProvision();

    IProblemMetadata getProblemMetadata(int messageID) throws IllegalArgumentException;
}
