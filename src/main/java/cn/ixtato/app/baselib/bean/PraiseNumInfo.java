package cn.ixtato.app.baselib.bean;

/**
 * Answer of praise/get and praise/add: status "4000" and the praise count in data.num.
 */
public class PraiseNumInfo {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int num;

        public int getNum() {
            return num;
        }
    }
}
