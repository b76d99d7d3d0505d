// Stand-in for the hosting modelling server: a subject made of an action and the owner's version.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.IGeneratorSubject;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;

public class GeneratorSubject implements IGeneratorSubject {
    private final IGeneratorActionMetadata actionMetadata;
    private final XmElementVersionPO owner;

    public GeneratorSubject(IGeneratorActionMetadata actionMetadata, XmElementVersionPO owner) {
        this.actionMetadata = actionMetadata;
        this.owner = owner;
    }

    public static GeneratorSubject createGeneratorSubject(ModelAPILocal modelAPI,
            IGeneratorActionMetadata actionMetadata, XmElementVersionPO owner) {
        return new GeneratorSubject(actionMetadata, owner);
    }

    @Override
    public IGeneratorActionMetadata getActionMetadata() {
        return actionMetadata;
    }

    @Override
    public XmElementVersionPO getOwner() {
        return owner;
    }
}
