// Stand-in for the hosting modelling server: a subject that names a rebuild task instead of an owner.
package de.vw.exam.server.bo.modelling.modelapi.api;

import de.vw.exam.server.data.design.po.types.IdSubGenerator;

public interface IUntypedGeneratorSubject {
    IdSubGenerator getTask();
}
