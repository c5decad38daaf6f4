package com.zenterix.wms.rf.sortingcenter.bean;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A pick group (type "1") or category (type "2") with the ids of its tasks; lists of them go in Intents. */
public class SortGroupModel implements Serializable {
    private String id;
    private String name;
    private String type;
    private final List<String> tasks = new ArrayList<>();
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Never null; empty when the JSON held no task ids. */
    public List<String> getTasks() {
        return tasks;
    }

    /** @param json the task ids as a JSON array text, e.g. "[\"11\",\"12\"]" */
    public void setTasks(String json) {
        tasks.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                tasks.add(array.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
            // not an array: no tasks
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
