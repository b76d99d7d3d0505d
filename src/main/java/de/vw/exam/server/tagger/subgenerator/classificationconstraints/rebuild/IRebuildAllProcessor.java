package de.vw.exam.server.tagger.subgenerator.classificationconstraints.rebuild;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.generator.subgenerator.api.AbortActionException;

import java.util.List;

/**
 * Interface to implement processors for a rebuild of the classification constraint inconsistencies.
 */
public interface IRebuildAllProcessor {

    /**
	 * @return the list of all element Ids that should be checked.
     */
	List<IdObjBranchVersion> getAllIdsToCheck();

    /**
     * Checks the element referenced by the given Id.
     * @param id to check.
     * @throws AbortActionException if the action could not be executed completely.
     */
	void doCheck(IdObjBranchVersion id) throws AbortActionException;

}
