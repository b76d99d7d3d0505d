// Stand-in for the hosting modelling server: a persistent object that belongs to an element version.
package de.vw.exam.server.data.design.po.structure;

import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;

public interface IWithElementPO {
    IdObjBranchVersion getId();
}
