/*
 * Models cut lettering: the constructor turns each character of the string into a Letter, then
 * totals their table lengths scaled to the height and stores that as the Shape length. Pierce
 * count and sheet area are recomputed from the letters on each call and multiplied by quantity.
 */
package org.bribevan.wjx.item.shape;

import java.util.LinkedList;

public class Text extends Shape {
    private Double height; // 文本高度，单位mm
    private LinkedList<Letter> letters;

    public Text(String text, Double height, Integer quantity) {
        super(0.0, quantity);
        letters = new LinkedList<>();
        setText(text);
        setHeight(height);
        setTextLength();
    }

    /**
     * Table lengths count per 100 of height: "AB" at height 50 gives (502.1 + 624.9) / 100 × 50 =
     * 563.5. This needs the height already set, and later setText or setHeight calls do not rerun
     * it.
     */
    private void setTextLength() {
        Double length = 0.0;
        for (Letter l : letters) {
            length += l.getLength();
        }
        setLength(length / 100.0 * getHeight());
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (Letter l : letters) {
            text.append(l.getLetterName());
        }
        return text.toString();
    }

    public void setText(String text) {
        letters.clear();
        for (int i = 0; i < text.length(); i ++) {
            Letter l = new Letter(text.charAt(i));
            letters.add(l);
        }
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    // 穿孔次数
    @Override
    public Integer getNumberOfPierces() {
        Integer i = 0;
        for (Letter l : letters) {
            i += l.getNumberOfPierces();
        }
        return i * getQuantity();
    }

    // 钣材面积(平方米)
    @Override
    public Double getSheetSize() {
        Double d = 0.0;
        for (Letter l : letters) {
            d += l.getArea();
        }
        return (d * getQuantity() / 1000 / 1000);
    }

}
