// Stand-in for the hosting modelling server: a model inconsistency as the server stores it, with the version configuration current
// when it was stored.
package de.vw.exam.server.host;

import de.vw.exam.server.bo.modelling.modelapi.api.IGeneratorSubject;
import de.vw.exam.server.data.design.so.gen.AbstractMessageArgumentSO;
import de.vw.exam.server.data.design.so.gen.ModelInconsistencySO;
import de.vw.exam.server.shared.common.problem.IProblemMetadata;

import java.text.MessageFormat;

public record ModelInconsistency(IProblemMetadata problemMetadata, IGeneratorSubject subject, String cause,
        String causingUser, ModelInconsistencySO properties, Long configurationId) {

    /** The problem's template filled with the message arguments. */
    public String message() {
        return MessageFormat.format(problemMetadata.getMessageTemplate(),
                properties.getMessageArgs().stream().map(AbstractMessageArgumentSO::getValue).toArray());
    }
}
