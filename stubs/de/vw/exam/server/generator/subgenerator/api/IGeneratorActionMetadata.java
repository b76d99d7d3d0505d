// Stand-in for the hosting modelling server: the metadata of a generator action.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.data.design.po.types.XmActionScope;
import de.vw.exam.server.shared.common.problem.IActionMetadata;

public interface IGeneratorActionMetadata extends IActionMetadata {
    XmActionScope getActionScope();

    boolean isToIncludeNonVersioned();

    boolean getGeneratesModelInconsistencies();

    boolean isOwnerAndCauseSwappedInModelInconsistency();
}
