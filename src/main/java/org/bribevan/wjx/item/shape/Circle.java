package org.bribevan.wjx.item.shape;

/**
 * Circle passes its circumference (diameter × π, in mm) to Shape as the length, and keeps the
 * diameter for the sheet size (the square around the circle).
 */
public class Circle extends Shape {

    private Double diameter;

    public Circle(Double diameter, Integer quantity) {
        super(diameter * Math.PI, quantity);
        setDiameter(diameter);
    }

    public Double getDiameter() {
        return diameter;
    }

    public void setDiameter(Double diameter) {
        this.diameter = diameter;
    }

    // 钣材面积(平方米)
    @Override
    public Double getSheetSize() {
        return (getDiameter() * getDiameter() * getQuantity() / 1000 / 1000);
    }

    // 穿孔次数
    @Override
    public Integer getNumberOfPierces() {
        return getQuantity();
    }
}
