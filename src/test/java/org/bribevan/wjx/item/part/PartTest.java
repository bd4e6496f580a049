/*
 * Checks that a CustomPart's price is built from water-jet, material and labour costs under one
 * fixed set of global Variables rates.
 */
package org.bribevan.wjx.item.part;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.util.Variables;
import org.junit.jupiter.api.Test;

class PartTest {

    @Test
    void pricesWaterJetMaterialAndLabour() {
        // Variables are global and other tests set different rates, so every rate the price reads
        // is set here before the part is built.
        Variables.setChargePerMin(2.0); // per minute
        Variables.setHourlyRate(60);
        Variables.setMargin(1.5);
        Variables.setAccelerationFactor(0.5);
        Variables.setTraverseRatio(0.2);
        Variables.setTraverseSpeed(10000);

        CustomPart part = new CustomPart(new Material("Aluminium", 1.0, 1000, 6), 40, 4);
        part.setCutLength(1000);
        part.setNumberOfPierces(2);
        part.setSheetSize(0.5);
        part.setDraftingHrs(2);
        part.setFoldingHrs(1);
        part.setMiscHrs(0.5);

        // cut (1000 - 10) / 1000 + 10 / 500, pierce 6 s x 2, traverse 200 / 10000
        assertEquals(1.23, part.getWaterJetTime(), 1e-9);
        // Cutting 0.99 + 0.02 = 1.01 min, piercing 12 s = 0.2 min and traverse 0.02 min give 1.23
        // min; at 2.0 per minute that is 2.46.
        assertEquals(2.46, part.getWaterJetCost(), 1e-9);
        assertEquals(30.0, part.getMaterialCost(), 1e-9); // 0.5 m2 x $40 x margin 1.5
        // drafting 2 h, folding and misc 1.5 h, all shared by the 4 parts: (120 + 90) / 4
        assertEquals(52.5, part.getLabourCost(), 1e-9);
        // The price is the plain sum 2.46 + 30 + 52.5 = 84.96.
        assertEquals(84.96, part.getPrice(), 1e-9);
    }
}
