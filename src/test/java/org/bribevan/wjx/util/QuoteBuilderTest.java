/*
 * Builds a quote Document from client details and two parts, then checks it saved as .docx, .pdf,
 * .rtf, .txt and .doc, and under a locale that writes a decimal comma. The shared quote() helper
 * runs two builds on one builder, so every check also shows that the second build keeps nothing
 * from the first.
 */
package org.bribevan.wjx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import com.aspose.words.Document;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.item.part.Part;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuoteBuilderTest {

    /**
     * Cut speed 100 and pierce time 0, so pierces add no time and the cutting cost comes from cut
     * length alone, keeping the prices in round numbers.
     */
    private static Part part(String name, int quantity, double cutLength, double sheetSize, double draftingHrs) {
        Part part = new Part(new Material("Mild Steel", 3, 100, 0), 10, quantity);
        part.setName(name);
        part.setCutLength(cutLength);
        part.setSheetSize(sheetSize);
        part.setDraftingHrs(draftingHrs);
        return part;
    }

    /** Bracket: 82.00 each (cutting 22, material 30, labour 30), 2 off; Plate: 36.00 (11 + 15 + 10). */
    private static Document quote() throws Exception {
        Variables.setChargePerMin(2);
        Variables.setHourlyRate(40);
        Variables.setMargin(1.5);
        Variables.setAccelerationFactor(1);
        Variables.setTraverseRatio(0.5);
        Variables.setTraverseSpeed(500);
        LinkedList<Part> parts = new LinkedList<>();
        parts.add(part("Bracket", 2, 1000, 2, 1));
        // Folding adds to the bracket's labour only: 1 h drafting plus 0.5 h folding at 40 is 60,
        // shared by its 2 parts gives 30 each.
        parts.getFirst().setFoldingHrs(0.5);
        parts.add(part("Plate", 1, 500, 1, 0.25));
        HashMap<String, String> details = new HashMap<>();
        details.put("client_name", "Jane Doe");
        details.put("company", "Acme Ltd");
        details.put("client_manager", "Bob Smith");
        details.put("date", "05 Mar 2024");
        details.put("quote_ref", "Q-17");
        details.put("customer_ref", "PO-9");
        QuoteBuilder builder = new QuoteBuilder();
        // The earlier build's part must not show up in the returned quote; the five table rows and
        // the 200.00 total below prove it is gone.
        builder.build(details, new LinkedList<>(List.of(part("Earlier", 1, 100, 1, 0))));
        return builder.build(details, parts); // a second build on the same builder
    }

    /**
     * The text of each cell of a table row, in column order.
     */
    private static List<String> cells(XWPFTableRow row) {
        return row.getTableCells().stream().map(XWPFTableCell::getText).collect(Collectors.toList());
    }

    @Test
    void docxHasDetailsARowPerPartAndTheTotal(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("quote.docx");
        quote().save(file.toString());
        try (XWPFDocument docx = new XWPFDocument(Files.newInputStream(file))) {
            List<XWPFParagraph> paragraphs = docx.getParagraphs();
            String text = paragraphs.stream().map(XWPFParagraph::getText).collect(Collectors.joining("\n"));
            assertTrue(text.contains("Attention:\tJane Doe") && text.contains("Company:\tAcme Ltd"), text);
            assertTrue(text.contains("Quote Ref: Q-17\t\t\tCustomer Ref: PO-9"), text);
            List<XWPFTableRow> rows = docx.getTables().get(0).getRows();
            // Rows 1 to 4 hold the two parts, freight and the total; row 0 is not checked.
            assertEquals(5, rows.size());
            assertEquals(List.of("Bracket", "Mild Steel", "3.0 mm", "2", "$ 82.00", "$ 164.00"), cells(rows.get(1)));
            assertEquals(List.of("Plate", "Mild Steel", "3.0 mm", "1", "$ 36.00", "$ 36.00"), cells(rows.get(2)));
            assertEquals(List.of("Freight", "Collected", "", "1", "$ 0.00", "$ 0.00"), cells(rows.get(3)));
            // 164 + 36 + 0 for freight gives 200.
            assertEquals("$ 200.00", cells(rows.get(4)).get(5));
            XWPFParagraph terms = paragraphs.stream()
                    .filter(p -> p.getText().startsWith("All prices are exclusive")).findFirst().orElseThrow();
            // The terms paragraph is a numbered list item, and only its closing text is italic.
            assertNotNull(terms.getNumID());
            List<XWPFRun> runs = terms.getRuns();
            assertTrue(runs.get(runs.size() - 1).isItalic());
            assertFalse(runs.get(0).isItalic());
        }
    }

    @Test
    void everyOtherFormatHoldsTheTotal(@TempDir Path dir) throws Exception {
        Document doc = quote();
        // The same Document is saved once per format; .doc is written as RTF, like .rtf.
        for (String ext : List.of("pdf", "rtf", "txt", "doc")) {
            Path file = dir.resolve("quote." + ext);
            doc.save(file.toString());
            String text;
            if (ext.equals("pdf")) {
                try (PDDocument pdf = Loader.loadPDF(file.toFile())) {
                    text = new PDFTextStripper().getText(pdf);
                }
            } else {
                // Reading as ISO-8859-1 accepts any bytes, so the UTF-8 .txt and the RTF both
                // load, and the ASCII "$ 200.00" reads the same either way.
                text = Files.readString(file, StandardCharsets.ISO_8859_1);
            }
            assertTrue(text.contains("$ 200.00"), ext + ": " + text);
        }
    }

    @Test
    void buildsWhereTheLocaleWritesADecimalComma(@TempDir Path dir) throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is global to the JVM, so it is put back in finally for the tests that
        // follow; under it the total is written with a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            Path file = dir.resolve("quote.txt");
            quote().save(file.toString());
            assertTrue(Files.readString(file, StandardCharsets.ISO_8859_1).contains("$ 200,00"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
