/*
 * Models a floor response: data holds a list of cards, and each card has an Integer type and a
 * list of items whose fields are all strings. isEmptyData judges whether that payload is too
 * sparse to show and treats it like a lost connection. Every class is Serializable, so the whole
 * tree can be written out as one object.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FloorEntity implements Serializable {

    //代表几个数据 为空 都判断为无网络
    public static final int errorSize = 5;
    public DataEntity data;


    public static class DataEntity implements Serializable {

        public ArrayList<CardsEntity> cards;

        //表示 数据中 是否 有 多数 数据 为 空 判定 断网 条件 为 卡片 不多于 两个 或 有 五个以上 是 空白 数据
        public boolean isEmptyData() {
            // A null list or at most two cards counts as empty at once, whatever the cards hold;
            // e.g. two full cards still return true.
            if (cards == null || cards.size() <= 2) {
                return true;
            } else {
                int emptyCount = 0;
                for (int i = 0; i < cards.size(); i++) {

                    CardsEntity cardsEntity = cards.get(i);
                    // A card counts as blank when its items list is null or empty; e.g. seven
                    // cards with five blank give emptyCount 5, which reaches errorSize and returns
                    // true, while four blank return false.
                    if (cardsEntity.items == null || cardsEntity.items.size() <= 0) {
                        emptyCount++;
                    }
                }

                //代表 五个以上 卡片 数据 为 空
                if (emptyCount >= errorSize) {
                    return true;
                } else {
                    return false;
                }

            }
        }

        public static class CardsEntity implements Serializable {
            public Integer type;
            public ArrayList<ItemsEntity> items;

            public static class ItemsEntity implements Serializable {
                public String content_type;
                public String title;
                public String imgUrl;
                public String stype;
                public String vid;
                public String sid;
                public String time;
                public String url;
                public String titlePosition;
                public String des;
                public String wordcolor;
                public String mtype;
                public String num;
                public String type;
                public String module;
            }
        }
    }
}
