// Stand-in for the hosting modelling server: a message argument that references an element by its XML id.
package de.vw.exam.server.data.design.so.gen;

public class ArgReferenceSO extends AbstractMessageArgumentSO {
    public ArgReferenceSO(String xmlId) {
        super(xmlId);
    }
}
