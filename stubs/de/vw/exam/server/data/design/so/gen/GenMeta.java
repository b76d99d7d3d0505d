// Stand-in for the hosting modelling server: the factory of generator SOs.
package de.vw.exam.server.data.design.so.gen;

public final class GenMeta {
    public static final GenMeta FACTORY = new GenMeta();

    private GenMeta() {
    }

    public ModelInconsistencySO createModelInconsistencySO() {
        return new ModelInconsistencySO();
    }
}
