// Stand-in for the hosting modelling server: a subject that names a rebuild task.
package de.vw.exam.server.generator.subgenerator.api.util;

import de.vw.exam.server.bo.modelling.modelapi.api.IUntypedGeneratorSubject;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;

public class UntypedGeneratorSubject implements IUntypedGeneratorSubject {
    private final IdSubGenerator task;

    public UntypedGeneratorSubject(IdSubGenerator task) {
        this.task = task;
    }

    @Override
    public IdSubGenerator getTask() {
        return task;
    }
}
