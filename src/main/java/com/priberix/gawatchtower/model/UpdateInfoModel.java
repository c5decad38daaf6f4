/*
 * Gson fills this from the charts JSON, as towerPost does with the file kept on the sd card; its
 * fields match the JSON keys sources, act and setting.
 */
package com.priberix.gawatchtower.model;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The lighthouse charts: the resources (sources.list), actions (act.storage) and polling setting. */
public class UpdateInfoModel {
    private Sources sources;
    private Map<String, Object> act;
    private SettingPoll setting;

    public static class Sources {
        /**
         * A CopyOnWriteArrayList lets a for-each loop remove entries, as removeDuplicate does,
         * because the iterator walks a snapshot.
         */
        private CopyOnWriteArrayList<SourceModel> list;

        public CopyOnWriteArrayList<SourceModel> getList() {
            return list;
        }

        public void setList(CopyOnWriteArrayList<SourceModel> list) {
            this.list = list;
        }
    }

    /** time: 0 polls every timeInterval seconds, 1 stops polling. */
    public static class SettingPoll {
        private int time;
        /**
         * Seconds between polls; it applies only while time is 0.
         */
        private long timeInterval;

        public int getTime() {
            return time;
        }

        public long getTimeInterval() {
            return timeInterval;
        }
    }

    public Sources getSources() {
        return sources;
    }

    public Map<String, Object> getAct() {
        return act;
    }

    public SettingPoll getSetting() {
        return setting;
    }
}
