// Stand-in for the hosting modelling server: an element version.
package de.vw.exam.server.data.design.po.structure;

public interface IElementVersionPO extends IWithElementPO {
}
