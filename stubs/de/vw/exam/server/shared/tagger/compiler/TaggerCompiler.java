// Stand-in for the hosting modelling server: parses and evaluates a tagger expression.
//     expression := term { "or" term }      term := factor { "and" factor }
//     factor     := "not" factor | "(" expression ")" | link
// An empty text is an expression that every element meets.
package de.vw.exam.server.shared.tagger.compiler;

import de.vw.exam.server.bo.modelling.modelapi.api.local.ModelAPILocal;
import de.vw.exam.server.bo.modelling.modelapi.api.model.IElement;
import de.vw.exam.server.data.design.po.structure.XmElementVersionPO;
import de.vw.exam.shared.common.tagger.EvaluationException;
import de.vw.exam.shared.common.tagger.InvalidSyntaxException;
import de.vw.exam.shared.common.util.TextWithLinksUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

final class TaggerCompiler implements ITaggerCompiler {
    private static final String PLUGIN_ID = "tagger.compiler";
    private static final Pattern TOKEN = Pattern.compile("\\(|\\)|\\[\\[\\d+\\]\\]|\\w+|\\S");

    private interface Node {
        boolean eval(Set<Long> values, Set<Long> dimensions);
    }

    private record Token(String text, int position) {
        boolean is(String word) {
            return text.equalsIgnoreCase(word);
        }
    }

    /** Ends the parse at the first error in the structure. */
    private static class ParseError extends Exception {
    }

    private final ModelAPILocal modelAPI;
    private final List<Token> tokens = new ArrayList<>();
    private final int endPosition;
    private final List<IStatus> errors = new ArrayList<>();
    private final Set<Long> links = new LinkedHashSet<>();
    private int next;
    private Node root;

    TaggerCompiler(ModelAPILocal modelAPI, String text) throws InvalidSyntaxException {
        this.modelAPI = modelAPI;
        this.endPosition = text.length() + 1;
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            tokens.add(new Token(matcher.group(), matcher.start() + 1));
        }
        try {
            root = tokens.isEmpty() ? (values, dimensions) -> true : expression();
            if (next < tokens.size()) unexpected(tokens.get(next));
        } catch (ParseError e) {
            // recorded in errors
        }
        if (!errors.isEmpty()) {
            throw new InvalidSyntaxException(new MultiStatus(PLUGIN_ID, 0, errors.toArray(new IStatus[0]),
                    "Syntax error(s) in the expression", null));
        }
    }

    private Node expression() throws ParseError {
        Node left = term();
        while (accept("or")) {
            Node first = left, second = term();
            left = (values, dimensions) -> first.eval(values, dimensions) || second.eval(values, dimensions);
        }
        return left;
    }

    private Node term() throws ParseError {
        Node left = factor();
        while (accept("and")) {
            Node first = left, second = factor();
            left = (values, dimensions) -> first.eval(values, dimensions) && second.eval(values, dimensions);
        }
        return left;
    }

    private Node factor() throws ParseError {
        if (next >= tokens.size()) throw error("Missing operand at position " + endPosition);
        Token token = tokens.get(next++);
        if (token.is("not")) {
            Node operand = factor();
            return (values, dimensions) -> !operand.eval(values, dimensions);
        }
        if (token.is("(")) {
            Node inner = expression();
            if (!accept(")")) {
                int position = next < tokens.size() ? tokens.get(next).position() : endPosition;
                throw error("Missing ')' at position " + position + " for '(' at position " + token.position());
            }
            return inner;
        }
        if (!TextWithLinksUtil.LINK.matcher(token.text()).matches()) unexpected(token);
        return link(token);
    }

    private Node link(Token token) {
        Long id = Long.valueOf(token.text().substring(2, token.text().length() - 2));
        links.add(id);
        IElement element = modelAPI.getElementById(id);
        ElementKind kind = element == null ? null : element.getElementKind();
        if (kind == ElementKind.CLASSIFICATION_VALUE) return (values, dimensions) -> values.contains(id);
        if (kind == ElementKind.CLASSIFICATION_DIMENSION) return (values, dimensions) -> dimensions.contains(id);
        error(token.text() + " at position " + token.position() + " is neither a classification value nor a dimension");
        return (values, dimensions) -> false;
    }

    private boolean accept(String word) {
        if (next < tokens.size() && tokens.get(next).is(word)) {
            next++;
            return true;
        }
        return false;
    }

    private void unexpected(Token token) throws ParseError {
        throw error("Unexpected '" + token.text() + "' at position " + token.position());
    }

    private ParseError error(String message) {
        errors.add(new Status(IStatus.ERROR, PLUGIN_ID, message));
        return new ParseError();
    }

    @Override
    public boolean select(XmElementVersionPO elementVersion) throws EvaluationException {
        Map<Long, IElement> linked = modelAPI.findElementsById(links, null, false);
        for (Long id : links) {
            if (!linked.get(id).hasVersion()) {
                throw new EvaluationException("Linked element " + id + " has no version in the current configuration");
            }
        }
        Set<Long> values = new HashSet<>(modelAPI.findElementsRelatedFrom(Set.of(elementVersion.getId().getElementId()),
                RelationKind.REFERS_CLASSIFICATION_VALUE.getSingleton(), null, false).keySet());
        // a value derived from another one also carries its base values
        Set<Long> added = values;
        while (!added.isEmpty()) {
            added = new HashSet<>(modelAPI.findElementsRelatedFrom(added,
                    RelationKind.CLASSIFICATION_VALUE_INHERITANCE.getSingleton(), null, false).keySet());
            added.removeAll(values);
            values.addAll(added);
        }
        Set<Long> dimensions = modelAPI.findElementsRelatedFrom(values,
                RelationKind.CLASSIFICATION_VALUE_OF_DIMENSION.getSingleton(), null, false).keySet();
        return root.eval(values, dimensions);
    }
}
