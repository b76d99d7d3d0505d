// Stand-in for the hosting modelling server: what a model inconsistency is about: an action and the owner's version.
package de.vw.exam.server.bo.modelling.modelapi.api;

import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;

public interface IGeneratorSubject {
    IGeneratorActionMetadata getActionMetadata();

    XmElementVersionPO getOwner();
}
