/*
 * Checks how the simple shapes turn their size and quantity into cut length, pierce count and
 * sheet area in square metres.
 */
package org.bribevan.wjx.item.shape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ShapeTest {

    @Test
    void rectangleAndCircleScaleByQuantity() {
        Rectangle r = new Rectangle(10.0, 20.0, 3);
        assertEquals(180.0, r.getLength(), 1e-9); // perimeter 60 x 3
        // 10 x 20 mm is 200 mm², times 3 is 600 mm², or 0.0006 m².
        assertEquals(0.0006, r.getSheetSize(), 1e-12);
        assertEquals(3, r.getNumberOfPierces());
        assertFalse(r.isOutside());

        Circle c = new Circle(10.0, 2);
        // The length is π x 10 x 2, so the 10 given to Circle acts as a diameter.
        assertEquals(20 * Math.PI, c.getLength(), 1e-9);
        assertEquals(0.0002, c.getSheetSize(), 1e-12); // the 10 x 10 square around it, twice
        assertEquals(2, c.getNumberOfPierces());
    }

    @Test
    void textAndOtherShape() {
        Text t = new Text("Ab", 50.0, 2);
        // Text keeps its letters upper-cased.
        assertEquals("AB", t.getText());
        assertEquals((502.1 + 477.7) / 100 * 50 * 2, t.getLength(), 1e-9);
        // Eight pierces for two copies of two letters, four per copy.
        assertEquals(8, t.getNumberOfPierces());
        assertEquals((93.8 * 100 + 63 * 101.6) * 2 / 1e6, t.getSheetSize(), 1e-12);
        assertEquals(66.2 * 66.2 / 1e6, new Text("+", 100.0, 1).getSheetSize(), 1e-12);

        OtherShape o = new OtherShape(100.0, 2);
        // An OtherShape has no sheet area until one is set; the 5000 mm² then counts once per
        // part, 10000 mm² in all.
        assertEquals(0.0, o.getSheetSize());
        o.setSheetSize(5000.0);
        assertEquals(200.0, o.getLength(), 1e-9);
        assertEquals(0.01, o.getSheetSize(), 1e-12);
    }
}
