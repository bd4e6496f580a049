/*
 * Shape whose length is the perimeter given by the caller, with one pierce per piece. Its sheet
 * area is 0 until setSheetSize supplies one; getSheetSize multiplies it by quantity and divides by
 * 10⁶, e.g. 250000 × 2 / 10⁶ = 0.5.
 */
package org.bribevan.wjx.item.shape;

public class OtherShape extends Shape {
    private Double perimeter;
    private Double sheetSize;

    public OtherShape(Double perimeter, Integer quantity) {
        super(perimeter, quantity);
        setPerimeter(perimeter);
        this.sheetSize = 0.0;
    }

    public Double getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(Double perimeter) {
        this.perimeter = perimeter;
    }

    // 钣材面积(平方米)
    @Override
    public Double getSheetSize() {
        return (sheetSize * getQuantity() / 1000 / 1000);
    }

    // 穿孔次数
    @Override
    public Integer getNumberOfPierces() {
        return getQuantity();
    }

    public void setSheetSize(Double sheetSize) {
        this.sheetSize = sheetSize;
    }
}
