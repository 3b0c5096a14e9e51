/*
 * Parsed mobile-live answer nested as status, then data, then a list of Flow groups, each holding
 * PlayLiveEntity entries. Getting every entry means walking data, flow and each flow's list. None
 * of these levels has a default, so each can be null.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Mobile live list (moveVideo): status "4000", data.flow[n].list holds the entries.
 */
public class MobileLiveVideoInfo implements Serializable {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private List<Flow> flow;

        public List<Flow> getFlow() {
            return flow;
        }
    }

    public static class Flow implements Serializable {

        private List<PlayLiveEntity> list;

        public List<PlayLiveEntity> getList() {
            return list;
        }
    }
}
