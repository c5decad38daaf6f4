/*
 * Turns JSON response text into beans by reading a fixed envelope before the payload. canParse
 * requires ret and stores it as the status. It also records the server clock offset, the message,
 * the zone id and, for a normal status, the data key. It accepts the response only when ret is
 * NORMAL. getData then parses the text again and returns its content object under the same status
 * check.
 */
package com.zenterix.bridge.parser;

import com.zenterix.bridge.tool.TimestampTool;
import com.zenterix.tools.DateTool;
import com.xue.http.hook.BaseBean;
import com.xue.http.parse.MainParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MasterParser2<T extends BaseBean> extends MainParser<T, JSONObject> {
    protected final String RET = "ret";
    protected final String MSG = "msg";

    protected final String DATA_KEY = "datakey";// 仅在status==0时读取
    protected final String CONTENT = "content";
    protected final String TIMESTAMP = "timestamp";
    protected final String ZONEID = "zone_id";

    /**
     * Set only when a response carries zone_id; otherwise it keeps the value from an earlier parse
     * on this instance, or null.
     */
    private String zoneId;

    /**
     * Known values of ret; code 1 has no name here.
     */
    public interface STATE {
        public int NORMAL = 0;
        public int NOUPDATE = 2;
        public int NODATA = 3;
        public int DATAEXCEPTION = 4;
        public int PARAMETERSERR = 5;
        public int SYSTEMEXCEPTION = 6;
        public int TOKENILLEGAL = 7;// token非法
    }

    @Override
    protected JSONObject initData(String json) throws Exception {
        JSONObject jo = new JSONObject(json);
        return jo;
    }

    @Override
    protected final boolean canParse(JSONObject jo) {
        try {
            // A response without ret is rejected before any state is changed.
            if (!jo.has(RET)) {
                return false;
            }
            setStatus(getInt(jo, RET));

            if (has(jo, TIMESTAMP)) {
                long serverTimestamp = getLong(jo, TIMESTAMP);

                long curTimestamp = DateTool.getDateLong();

                // The server sends seconds and the local clock gives milliseconds, so server 1700
                // s against local 1699800 ms gives an offset of 200 ms.
                long timeOffset = serverTimestamp * 1000 - curTimestamp;

                TimestampTool.timeOffset = timeOffset;
            }

            setMessage(getString(jo, MSG));
            if (has(jo, ZONEID)) {
                this.zoneId = getString(jo, ZONEID);
            }

            if (isNormalData()) {
                if (has(jo, DATA_KEY)) {
                    setDataKey(getString(jo, DATA_KEY));
                }

                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected JSONObject getData(String json) throws JSONException {
        JSONObject jo = null;
        // Only a normal status yields content; any other status returns null.
        if (this.getStatus() == MasterParser2.STATE.NORMAL) {
            JSONObject response = new JSONObject(json);
            jo = getJSONObject(response, CONTENT);
        }
        return jo;
    }

    public String getZoneId() {
        return zoneId;
    }

    @Override
    public boolean hasUpdate() {
        // Every status except NOUPDATE, error codes included, counts as having an update.
        return this.getStatus() != STATE.NOUPDATE;
    }

    public boolean isNormalData() {
        return this.getStatus() == STATE.NORMAL;
    }
}
