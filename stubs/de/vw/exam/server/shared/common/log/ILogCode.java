// Stand-in for the hosting modelling server: a log code.
package de.vw.exam.server.shared.common.log;

public interface ILogCode {
    String code();
}
