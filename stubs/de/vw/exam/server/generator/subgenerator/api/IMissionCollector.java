// Stand-in for the hosting modelling server: takes the missions a change log entry gives.
package de.vw.exam.server.generator.subgenerator.api;

import de.vw.exam.server.data.design.po.generatordata.XmMissionPO;

public interface IMissionCollector {
    void addMission(XmMissionPO mission);
}
