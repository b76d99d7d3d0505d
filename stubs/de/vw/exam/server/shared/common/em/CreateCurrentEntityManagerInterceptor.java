// Stand-in for the hosting modelling server: the interceptor that opens an entity manager per call. The in-memory server has no entity
// manager, so the stand-in host does not run it.
package de.vw.exam.server.shared.common.em;

public class CreateCurrentEntityManagerInterceptor {
}
