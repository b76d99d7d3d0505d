// Stand-in for the hosting modelling server: one in-memory model with its version configurations,
// change log, stored model inconsistencies and rebuild tasks.
package de.vw.exam.server.host;

import de.vw.exam.server.bo.modelling.modelapi.api.IUntypedGeneratorSubject;
import de.vw.exam.server.bo.modelling.modelapi.api.local.GeneratorModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.local.VersionConfigAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.generatordata.XmChangeLogEntryPO;
import de.vw.exam.server.data.design.po.modeldoc.XmAttachmentPO;
import de.vw.exam.server.data.design.po.structure.XmElementRelationPO;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.server.data.design.po.types.ChangeKind;
import de.vw.exam.server.data.design.po.types.IdObjBranchVersion;
import de.vw.exam.server.data.design.po.types.IdSubGenerator;
import de.vw.exam.server.data.design.so.gen.ChangeLogEntrySO;
import de.vw.exam.server.data.design.so.gen.RelationSO;
import de.vw.exam.server.generator.subgenerator.api.IGeneratorActionMetadata;
import de.vw.exam.server.shared.common.callercontext.CallerContext;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.basetypes.devel.IdUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class InMemoryModelServer implements ModelAPILocal, VersionConfigAPILocal, GeneratorModelAPILocal {

    private class Element implements IElement {
        private final Long id;
        private final ElementKind kind;
        private final Long domainId;
        private XmElementVersionPO version;

        Element(Long id, ElementKind kind, Long domainId) {
            this.id = id;
            this.kind = kind;
            this.domainId = domainId;
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public ElementKind getElementKind() {
            return kind;
        }

        @Override
        public Long getDomainId() {
            return domainId;
        }

        @Override
        public boolean hasVersion() {
            Long current = CallerContext.getCurrentConfigurationId();
            return version != null && (current == null
                    || configurations.getOrDefault(current, Set.of()).contains(version.getId().getPickerId()));
        }

        @Override
        public XmElementVersionPO getVersion() {
            return version;
        }

        @Override
        public Object getDetail() {
            return version == null ? null : version.getDetail();
        }
    }

    private long lastId;
    private final Long nonVersionedPickerId = newId();
    private final Map<Long, Set<Long>> configurations = new LinkedHashMap<>();
    private final Map<Long, Element> elements = new LinkedHashMap<>();
    private final List<XmElementRelationPO> relations = new ArrayList<>();
    private final List<XmChangeLogEntryPO> changeLog = new ArrayList<>();
    private final List<ModelInconsistency> inconsistencies = new ArrayList<>();
    private final Set<IdSubGenerator> cancelledTasks = new HashSet<>();
    private String user = "system";

    private Long newId() {
        return ++lastId;
    }

    /** The bean registered under the JNDI name: this server serves all three model APIs. */
    public Object lookup(String name) {
        switch (name) {
        case "java:global/exam/ModelAPILocal":
        case "java:global/exam/GeneratorModelAPILocal":
        case "java:global/exam/VersionConfigAPILocal":
            return this;
        default:
            // An unbound name throws IllegalArgumentException here, whereas a JNDI lookup throws
            // NameNotFoundException, a NamingException.
            throw new IllegalArgumentException("Nothing is bound to " + name);
        }
    }

    // ---- changes, each logged in the change log

    /** The user who makes the following changes. */
    public void setUser(String user) {
        this.user = user;
    }

    public Long createPicker() {
        return newId();
    }

    public Long createVersionConfiguration(Long... pickerIds) {
        Long id = newId();
        configurations.put(id, Set.of(pickerIds));
        return id;
    }

    /** A new element with its version on the picker; a tagger attachment gets an empty attachment. */
    public Long createElement(ElementKind kind, Long domainId, Long pickerId, boolean generic) {
        Element element = new Element(newId(), kind, domainId);
        element.version = new XmElementVersionPO(new IdObjBranchVersion(element.id, pickerId), kind, generic);
        if (ElementKindUtil.TAGGER_ATTACHMENTS.contains(kind)) {
            element.version.setDetail(new XmAttachmentPO(element.version));
        }
        elements.put(element.id, element);
        log(ChangeKind.CREATE, element, List.of(), List.of());
        return element.id;
    }

    /** Sets an attachment's text and makes its ATTACHMENT_REFERS relations those of the text's links. */
    public void setText(Long attachmentId, String text) {
        Element attachment = elements.get(attachmentId);
        ((XmAttachmentPO) attachment.getDetail()).setText(text);
        Set<Long> linked = new LinkedHashSet<>(IdUtil.xmlAsPOList0(TextWithLinksUtil.getReferences(text)));
        List<RelationSO> deleted = removeRelations(relation -> attachmentId.equals(relation.getFromId())
                && relation.getRelationKind() == RelationKind.ATTACHMENT_REFERS && !linked.remove(relation.getToId()));
        List<RelationSO> created = new ArrayList<>();
        for (Long toId : linked) {
            relations.add(new XmElementRelationPO(attachmentId, toId, RelationKind.ATTACHMENT_REFERS));
            created.add(new RelationSO(toId, RelationKind.ATTACHMENT_REFERS));
        }
        log(ChangeKind.MODIFY, attachment, created, deleted);
    }

    public void addRelation(Long fromId, Long toId, RelationKind kind) {
        relations.add(new XmElementRelationPO(fromId, toId, kind));
        log(ChangeKind.MODIFY, elements.get(fromId), List.of(new RelationSO(toId, kind)), List.of());
    }

    public void deleteRelation(Long fromId, Long toId, RelationKind kind) {
        log(ChangeKind.MODIFY, elements.get(fromId), List.of(), removeRelations(relation -> fromId.equals(
                relation.getFromId()) && toId.equals(relation.getToId()) && relation.getRelationKind() == kind));
    }

    /** Removes the element's version and the relations from it; the element is still found. */
    public void deleteElement(Long id) {
        Element element = elements.get(id);
        log(ChangeKind.DELETE, element, List.of(), removeRelations(relation -> id.equals(relation.getFromId())));
        element.version = null;
    }

    private List<RelationSO> removeRelations(Predicate<XmElementRelationPO> condition) {
        List<RelationSO> removed = new ArrayList<>();
        for (Iterator<XmElementRelationPO> it = relations.iterator(); it.hasNext();) {
            XmElementRelationPO relation = it.next();
            if (condition.test(relation)) {
                it.remove();
                removed.add(new RelationSO(relation.getToId(), relation.getRelationKind()));
            }
        }
        return removed;
    }

    private void log(ChangeKind changeKind, Element element, List<RelationSO> created, List<RelationSO> deleted) {
        appendChangeLogEntry(new XmChangeLogEntryPO(changeKind, element.id, user, new ChangeLogEntrySO(
                element.version.getId().getPickerId(), element.kind, created, deleted)));
    }

    public void appendChangeLogEntry(XmChangeLogEntryPO entry) {
        changeLog.add(entry);
    }

    /** The change log entries since the last call, in order. */
    public List<XmChangeLogEntryPO> takeChangeLog() {
        List<XmChangeLogEntryPO> entries = new ArrayList<>(changeLog);
        changeLog.clear();
        return entries;
    }

    public List<ModelInconsistency> getModelInconsistencies() {
        return inconsistencies;
    }

    public void cancel(IdSubGenerator task) {
        cancelledTasks.add(task);
    }

    // ---- ModelAPILocal

    @Override
    public Long getNonVersionedPickerId() {
        return nonVersionedPickerId;
    }

    @Override
    public IElement getElementById(Long id) {
        return elements.get(id);
    }

    @Override
    public IElement getElementById(Long id, Set<ElementKind> kinds, boolean withDetail) {
        Element element = elements.get(id);
        return element != null && (kinds == null || kinds.contains(element.kind)) ? element : null;
    }

    @Override
    public Map<Long, IElement> findElementsById(Collection<Long> ids, Set<ElementKind> kinds, boolean withDetail) {
        Map<Long, IElement> found = new LinkedHashMap<>();
        for (Long id : ids) {
            IElement element = getElementById(id, kinds, withDetail);
            if (element != null) found.put(id, element);
        }
        return found;
    }

    @Override
    public Map<Long, IElement> getElementsById(Set<Long> ids) {
        return findElementsById(ids, null, true);
    }

    @Override
    public Map<Long, IElement> findElementsRelatedTo(Collection<Long> ids, Set<RelationKind> relationKinds,
            Set<ElementKind> kinds, boolean withDetail) {
        return findRelated(ids, relationKinds, kinds, withDetail, XmElementRelationPO::getToId,
                XmElementRelationPO::getFromId);
    }

    @Override
    public Map<Long, IElement> findElementsRelatedFrom(Collection<Long> ids, Set<RelationKind> relationKinds,
            Set<ElementKind> kinds, boolean withDetail) {
        return findRelated(ids, relationKinds, kinds, withDetail, XmElementRelationPO::getFromId,
                XmElementRelationPO::getToId);
    }

    /** The elements at the far end of the relations whose near end is one of the ids. */
    private Map<Long, IElement> findRelated(Collection<Long> ids, Set<RelationKind> relationKinds,
            Set<ElementKind> kinds, boolean withDetail, Function<XmElementRelationPO, Long> nearEnd,
            Function<XmElementRelationPO, Long> farEnd) {
        List<Long> related = new ArrayList<>();
        for (XmElementRelationPO relation : findRelation(null, null, relationKinds)) {
            if (ids.contains(nearEnd.apply(relation))) related.add(farEnd.apply(relation));
        }
        return findElementsById(related, kinds, withDetail);
    }

    @Override
    public List<XmElementRelationPO> findRelation(Long fromId, Long toId, RelationKind relationKind) {
        return findRelation(fromId, toId, relationKind.getSingleton());
    }

    @Override
    public List<XmElementRelationPO> findRelation(Long fromId, Long toId, Set<RelationKind> relationKinds) {
        List<XmElementRelationPO> found = new ArrayList<>();
        for (XmElementRelationPO relation : relations) {
            if ((IdUtil.isNull(fromId) || fromId.equals(relation.getFromId()))
                    && (IdUtil.isNull(toId) || toId.equals(relation.getToId()))
                    && relationKinds.contains(relation.getRelationKind())) {
                found.add(relation);
            }
        }
        return found;
    }

    @Override
    public List<IdObjBranchVersion> getAllIds(Set<ElementKind> kinds) {
        List<IdObjBranchVersion> ids = new ArrayList<>();
        for (Element element : elements.values()) {
            if (element.version != null && kinds.contains(element.kind)) ids.add(element.version.getId());
        }
        return ids;
    }

    @Override
    public void clearCurrentEntityManager(String sessionId) {
        // the in-memory model keeps no entity manager, so nothing is cached to clear
    }

    // ---- VersionConfigAPILocal

    @Override
    public Set<Long> getPickerIds(Long configurationId) {
        return configurations.get(configurationId);
    }

    @Override
    public Collection<Long> getVersionConfigContainingPickerId(String sessionId, long pickerId) {
        List<Long> found = new ArrayList<>();
        configurations.forEach((id, pickerIds) -> {
            if (pickerIds.contains(pickerId)) found.add(id);
        });
        return found;
    }

    @Override
    public IElement findElementByIdVersion(String sessionId, IdObjBranchVersion id, Set<ElementKind> kinds,
            boolean withDetail) {
        return getElementById(id.getElementId(), kinds, withDetail);
    }

    // ---- GeneratorModelAPILocal

    @Override
    public void storeModelInconsistencies(String sessionId, List<ModelInconsistency> stored) {
        inconsistencies.addAll(stored);
    }

    @Override
    public void deleteModelInconsistenciesImmediate(String sessionId, IGeneratorActionMetadata actionMetadata,
            IUntypedGeneratorSubject subject, String cause) {
        inconsistencies.removeIf(inconsistency -> inconsistency.subject().getActionMetadata() == actionMetadata
                && Objects.equals(inconsistency.configurationId(), subject.getTask().getConfigOrPickerId())
                && (cause == null || cause.equals(inconsistency.cause())));
    }

    @Override
    public boolean isCancelled(IdSubGenerator task) {
        return cancelledTasks.contains(task);
    }
}
