// Stand-in for the hosting modelling server: what a generator action or rebuild task runs on.
package de.vw.exam.server.data.design.po.types;

public enum XmActionScope {
    VERSION_CONFIG, PICKER
}
