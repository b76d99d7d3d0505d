// Stand-in for the hosting modelling server: a text message argument.
package de.vw.exam.server.data.design.so.gen;

public class ArgTextSO extends AbstractMessageArgumentSO {
    public ArgTextSO(String text) {
        super(text);
    }
}
