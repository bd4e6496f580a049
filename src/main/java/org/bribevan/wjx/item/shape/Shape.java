package org.bribevan.wjx.item.shape;

/**
 * A shape of a custom drawing. The length is the cut length of one copy, in mm; getLength gives
 * the cut length of all copies.
 */
public abstract class Shape {
    private Double length;
    private Integer quantity;
    private boolean outside = false;

    public Shape(Double length, Integer quantity) {
        this.length = length;
        this.quantity = quantity;
    }

    public Double getLength() {
        // The per-copy length times the quantity, e.g. 300 mm x 2 = 600 mm. setLength takes the
        // per-copy value, not this total. A null length or quantity throws NullPointerException on
        // unboxing.
        return length * quantity;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public boolean isOutside() {
        return outside;
    }

    public void setOutside(boolean outside) {
        this.outside = outside;
    }

    // 钣材面积(平方米)
    public abstract Double getSheetSize();

    // 穿孔次数
    public abstract Integer getNumberOfPierces();
}
