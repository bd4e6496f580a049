package org.bribevan.wjx.item.shape;

/**
 * Rectangle passes its perimeter (in mm) to Shape as the length, and keeps height and width for
 * the sheet size.
 */
public class Rectangle extends Shape {
    private Double height;
    private Double width;

    public Rectangle(Double height, Double width, Integer quantity) {
        // This is the cut length of one copy. For example, 100 x 50 gives 2 x 150 = 300 mm, and
        // Shape multiplies that by the quantity.
        super(2 * (height + width), quantity);
        setHeight(height);
        setWidth(width);
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    // 钣材面积(平方米)
    @Override
    public Double getSheetSize() {
        // Converts mm² to m². For example, 100 x 50 x 2 copies = 10000 mm² = 0.01 m².
        return (getHeight() * getWidth() * getQuantity() / 1000 / 1000);
    }

    // 穿孔次数
    @Override
    public Integer getNumberOfPierces() {
        return getQuantity();
    }
}
