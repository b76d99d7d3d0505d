// Stand-in for the hosting modelling server: the ids of the server's sub-generators.
package de.vw.exam.server.generator.base.api;

public enum StandardSubGeneratorId {
    CLASSIFICATION_CONSTRAINT_CHECKER((short) 12);

    private final short shortValue;

    StandardSubGeneratorId(short shortValue) {
        this.shortValue = shortValue;
    }

    public short getShortValue() {
        return shortValue;
    }
}
