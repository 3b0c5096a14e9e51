/*
 * Holds a video's total length as text, with a getter, a setter and a readable toString for
 * logging.
 */
package cn.ixtato.app.componenthome.video.entity;

public class VodVideoModel {
    private String totalLength;

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "VodVideoModel [totalLength=" + totalLength + "]";
    }
}
