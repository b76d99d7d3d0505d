// Stand-in for the hosting modelling server: the model API. A null kind set matches every kind; withDetail asks for the version's
// detail, which the in-memory server always holds.
package de.vw.exam.server.bo.modelling.modelapi.api.local;

import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ModelAPILocal {
    Long getNonVersionedPickerId();

    /** The element, null when there is none. */
    IElement getElementById(Long id);

    /** The element when it is of one of the kinds, else null. */
    IElement getElementById(Long id, Set<ElementKind> kinds, boolean withDetail);

    Map<Long, IElement> findElementsById(Collection<Long> ids, Set<ElementKind> kinds, boolean withDetail);

    Map<Long, IElement> getElementsById(Set<Long> ids);

    /** Elements X of the kinds with a relation X -> id for one of the ids. */
    Map<Long, IElement> findElementsRelatedTo(Collection<Long> ids, Set<RelationKind> relationKinds,
            Set<ElementKind> kinds, boolean withDetail);

    /** Elements Y of the kinds with a relation id -> Y for one of the ids. */
    Map<Long, IElement> findElementsRelatedFrom(Collection<Long> ids, Set<RelationKind> relationKinds,
            Set<ElementKind> kinds, boolean withDetail);

    /** A null or null-id end matches any element. */
    List<XmElementRelationPO> findRelation(Long fromId, Long toId, RelationKind relationKind);

    List<XmElementRelationPO> findRelation(Long fromId, Long toId, Set<RelationKind> relationKinds);

    /** The ids of all live versions of the kinds. */
    List<IdObjBranchVersion> getAllIds(Set<ElementKind> kinds);

    void clearCurrentEntityManager(String sessionId);
}
