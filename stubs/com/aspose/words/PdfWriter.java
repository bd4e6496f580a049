/*
 * Part of the Aspose.Words stand-in: writes a Document as .pdf through Apache PDFBox with the
 * Standard 14 fonts (Times for Times fonts, else Helvetica; characters they lack become '?').
 * Text wraps at spaces, tabs stop every half inch, a table row is a line of framed equal cells,
 * pages are added as needed and each gets the watermark behind its text.
 */
package com.aspose.words;

import static org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Lays out each paragraph, table row, image and shape from the top of the page down, and starts a
 * page only when the next line or row does not fit. Unlike Aspose.Words, which hyphenates and
 * applies paragraph spacing, widow control and list indents, this stub uses none of them. A
 * bulleted paragraph gets a fixed 18-point indent with the bullet 14 points left of its text, so
 * page and line breaks may fall elsewhere than in an Aspose.Words PDF.
 */
final class PdfWriter {
    private static final FontName[][] FAMILIES = {{TIMES_ROMAN, TIMES_BOLD, TIMES_ITALIC, TIMES_BOLD_ITALIC},
        {HELVETICA, HELVETICA_BOLD, HELVETICA_OBLIQUE, HELVETICA_BOLD_OBLIQUE}};

    private record Piece(String text, PDFont font, Document.Run run, float x) {
    }

    private record Line(List<Piece> pieces, float width, float height, boolean pageBreak, int alignment) {
    }

    private final PDDocument pdf = new PDDocument();
    private final Map<FontName, PDFont> fonts = new EnumMap<>(FontName.class);
    private final PageSetup ps;
    private final float left;
    private final float width;
    private PDImageXObject watermark;
    private double[] watermarkSize;
    private PDPageContentStream cs;
    private float y;

    private PdfWriter(Document doc) {
        ps = doc.pageSetup;
        left = (float) ps.leftMargin;
        width = (float) ps.textWidth();
    }

    static void write(Document doc, File file) throws IOException {
        PdfWriter w = new PdfWriter(doc);
        try (PDDocument pdf = w.pdf) {
            if (doc.getWatermark().image() != null) {
                w.watermark = LosslessFactory.createFromImage(pdf, doc.getWatermark().image());
                w.watermarkSize = doc.getWatermark().size(w.width);
            }
            w.newPage();
            for (Object block : doc.body) {
                w.block(block);
            }
            w.cs.close();
            pdf.save(file);
        }
    }

    private void newPage() throws IOException {
        if (cs != null) {
            cs.close();
        }
        PDPage page = new PDPage(new PDRectangle((float) ps.pageWidth, (float) ps.pageHeight));
        pdf.addPage(page);
        cs = new PDPageContentStream(pdf, page);
        if (watermark != null) {
            float w = (float) watermarkSize[0], h = (float) watermarkSize[1];
            cs.drawImage(watermark, ((float) ps.pageWidth - w) / 2, ((float) ps.pageHeight - h) / 2, w, h);
        }
        y = (float) (ps.pageHeight - ps.topMargin);
    }

    /** Starts a new page unless height fits above the bottom margin or the page is empty. */
    private void room(float height) throws IOException {
        if (y - height < ps.bottomMargin && y < ps.pageHeight - ps.topMargin) {
            newPage();
        }
    }

    private void block(Object block) throws IOException {
        if (block instanceof Document.Paragraph p) {
            float indent = p.bullet ? 18 : 0;
            for (Line line : layout(p, width - indent)) {
                room(line.height);
                if (indent > 0 && !line.pieces.isEmpty() && line.pieces.get(0).x == 0) {
                    Piece first = line.pieces.get(0);
                    line.pieces.add(0, new Piece("\u2022", first.font, first.run, -14));
                }
                draw(line, left + indent, width - indent, y);
                y -= line.height;
                if (line.pageBreak) {
                    newPage();
                }
            }
        } else if (block instanceof Table t) {
            float cellWidth = width / t.columns();
            for (List<List<Object>> row : t.rows) {
                List<List<Line>> cells = new ArrayList<>();
                float height = 0;
                for (List<Object> cell : row) {
                    List<Line> lines = new ArrayList<>();
                    for (Object p : cell) {
                        lines.addAll(layout((Document.Paragraph) p, cellWidth - 6));
                    }
                    cells.add(lines);
                    height = Math.max(height, (float) lines.stream().mapToDouble(Line::height).sum() + 6);
                }
                // A row is never split: if it does not fit, the whole row moves to a new page and
                // may run past the bottom margin. Aspose.Words, by default, lets a row break
                // across pages.
                room(height);
                for (int c = 0; c < cells.size(); c++) {
                    float x = left + c * cellWidth, top = y - 3;
                    for (Line line : cells.get(c)) {
                        draw(line, x + 3, cellWidth - 6, top);
                        top -= line.height;
                    }
                    cs.addRect(x, y - height, cellWidth, height);
                }
                cs.stroke();
                y -= height;
            }
        } else if (block instanceof Document.Image i) {
            double[] size = Document.fit(i.width(), i.height(), width);
            room((float) size[1]);
            y -= (float) size[1];
            PDImageXObject image = LosslessFactory.createFromImage(pdf, i.picture());
            cs.drawImage(image, left, y, (float) size[0], (float) size[1]);
        } else if (block instanceof Shape s) {
            room(6);
            cs.moveTo(left, y - 3);
            cs.lineTo(left + (float) s.width, y - 3);
            cs.stroke();
            y -= 6;
        }
    }

    /** Breaks a paragraph into lines no wider than width (a single long word may stick out). */
    private List<Line> layout(Document.Paragraph p, float width) throws IOException {
        List<Line> lines = new ArrayList<>();
        List<Piece> pieces = new ArrayList<>();
        float x = 0, end = 0, height = 0;
        for (Document.Run run : p.runs) {
            String name = run.font().toLowerCase();
            PDFont font = fonts.computeIfAbsent(FAMILIES[name.contains("times") ? 0 : 1]
                    [(run.bold() ? 1 : 0) + (run.italic() ? 2 : 0)], PDType1Font::new);
            float size = (float) run.size();
            for (String t : run.text().split("(?<=[\t\f ])|(?=[\t\f ])")) {
                String s = t.equals("\t") || t.equals("\f") ? "" : encodable(font, t);
                float w = font.getStringWidth(s) / 1000 * size;
                boolean wrap = !t.isBlank() && x + w > width && !pieces.isEmpty();
                if (t.equals("\f") || wrap) {
                    lines.add(new Line(pieces, end, height > 0 ? height : size * 1.2f, !wrap, p.alignment));
                    pieces = new ArrayList<>();
                    x = 0;
                    end = 0;
                    height = 0;
                }
                if (t.isEmpty() || t.equals("\f") || t.equals(" ") && pieces.isEmpty() && !lines.isEmpty()) {
                    continue;
                }
                height = Math.max(height, size * 1.2f);
                if (t.equals("\t")) {
                    x = (float) (Math.floor(x / 36) + 1) * 36;
                } else {
                    pieces.add(new Piece(s, font, run, x));
                    x += w;
                }
                end = t.isBlank() ? end : x;
            }
        }
        // An empty paragraph always takes 14.4 points (12 × 1.2), whatever the font it was written
        // in. In Aspose.Words, the height of an empty paragraph follows the font of its paragraph
        // mark.
        lines.add(new Line(pieces, end, height > 0 ? height : 14.4f, false, p.alignment));
        return lines;
    }

    private void draw(Line line, float x, float width, float top) throws IOException {
        float offset = line.alignment == ParagraphAlignment.CENTER ? (width - line.width) / 2
                : line.alignment == ParagraphAlignment.RIGHT ? width - line.width : 0;
        for (Piece piece : line.pieces) {
            cs.beginText();
            cs.setFont(piece.font, (float) piece.run.size());
            cs.setNonStrokingColor(piece.run.color());
            cs.newLineAtOffset(x + offset + piece.x, top - line.height * 0.8f);
            cs.showText(piece.text);
            cs.endText();
        }
    }

    private static String encodable(PDFont font, String text) {
        StringBuilder sb = new StringBuilder();
        for (int c : text.codePoints().toArray()) {
            try {
                font.encode(Character.toString(c));
                sb.appendCodePoint(c);
            } catch (IOException | IllegalArgumentException e) {
                sb.append('?');
            }
        }
        return sb.toString();
    }
}
