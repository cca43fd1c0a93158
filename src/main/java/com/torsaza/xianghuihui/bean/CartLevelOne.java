package com.torsaza.xianghuihui.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.adapter.ShoppingCartAdapter;

/**
 * Brand header row of the shopping cart (view type 1); its goods rows are the sub items.
 * clicked is the brand's check mark; allUseless stays true while none of its goods can be bought.
 */
public class CartLevelOne extends AbstractExpandableItem<CartLevelTwo> implements MultiItemEntity {
    private String title;
    private boolean clicked;
    private int id;
    private String uuid;
    private String pic;
    private boolean isFirst;
    private boolean allUseless;

    public CartLevelOne(String title, boolean clicked, int id, String uuid, String pic, boolean isFirst,
                        boolean allUseless) {
        this.title = title;
        this.clicked = clicked;
        this.id = id;
        this.uuid = uuid;
        this.pic = pic;
        this.isFirst = isFirst;
        this.allUseless = allUseless;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getId() {
        return id;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isAllUseless() {
        return allUseless;
    }

    public void setAllUseless(boolean allUseless) {
        this.allUseless = allUseless;
    }

    @Override
    public int getItemType() {
        return ShoppingCartAdapter.ARTWORK_LEVEL_ONE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
