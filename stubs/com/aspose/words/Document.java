/*
 * Stand-in for Aspose.Words (com.aspose.words). DocumentBuilder fills a small in-memory model:
 * body blocks that are paragraphs of runs (text with font name, size, bold, italic, colour) with
 * alignment and bullet, tables (rows of cells of paragraphs), images, line shapes; plus margins
 * and an image watermark. '\t' in text is a tab, ControlChar.PAGE_BREAK a page break. Images are
 * not floated: each stands alone where inserted, shrunk to the text width if wider. Pages are A4.
 * save(path) writes the format the extension names (any case):
 *   .docx  Apache POI XWPF (DocxWriter)    .pdf  Apache PDFBox, Standard 14 fonts (PdfWriter)
 *   .rtf   the JDK's RTFEditorKit (RtfWriter; no images)
 *   .doc   the same RTF under the .doc name (Word opens RTF saved as .doc)
 *   .txt   UTF-8 text: a line per paragraph, table rows as tab-separated cells, no images.
 * Any other extension is refused.
 */
package com.aspose.words;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class Document {
    final PageSetup pageSetup = new PageSetup();
    final List<Object> body = new ArrayList<>(List.of(new Paragraph()));
    private final Watermark watermark = new Watermark();

    /** Drops runs without text. */
    public void cleanup() {
        // Aspose.Words' cleanup removes unused styles and lists; this stub only drops runs without
        // text.
        clean(body);
    }

    private static void clean(List<Object> blocks) {
        for (Object block : blocks) {
            if (block instanceof Paragraph p) {
                p.runs.removeIf(r -> r.text().isEmpty());
            } else if (block instanceof Table t) {
                t.rows.forEach(row -> row.forEach(Document::clean));
            }
        }
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public void save(String fileName) throws Exception {
        File file = new File(fileName);
        String name = file.getName().toLowerCase(Locale.ROOT);
        switch (name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "") {
            case "docx" -> DocxWriter.write(this, file);
            case "pdf" -> PdfWriter.write(this, file);
            // Aspose.Words writes .doc as a binary Word 97-2003 file; this stub writes RTF.
            case "rtf", "doc" -> RtfWriter.write(this, file);
            case "txt" -> Files.writeString(file.toPath(), text(), StandardCharsets.UTF_8);
            default -> throw new IllegalArgumentException("Unknown document format, not .docx, .doc, .pdf, "
                    + ".rtf or .txt: " + fileName);
        }
    }

    private String text() {
        StringBuilder sb = new StringBuilder();
        for (Line line : lines()) {
            sb.append(line.prefix()).append(text(line.runs())).append(System.lineSeparator());
        }
        return sb.toString();
    }

    /**
     * The body as lines of runs, for the formats without tables or images (.txt and RTF): a
     * paragraph each (bullets as a leading "\u2022 "), a table row each with its cells parted by
     * tabs, a line shape as underscores; images are left out.
     */
    List<Line> lines() {
        List<Line> lines = new ArrayList<>();
        for (Object block : body) {
            if (block instanceof Paragraph p) {
                lines.add(new Line(p.runs, p.bullet ? "\u2022 " : "", p.alignment));
            } else if (block instanceof Table t) {
                t.rows.forEach(row -> lines.add(new Line(cellRuns(row), "", ParagraphAlignment.LEFT)));
            } else if (block instanceof Shape s) {
                lines.add(new Line(List.of(new Run(rule(s), new Font())), "", ParagraphAlignment.LEFT));
            }
        }
        return lines;
    }

    record Line(List<Run> runs, String prefix, int alignment) {
    }

    static String text(List<Run> runs) {
        return runs.stream().map(Run::text).collect(Collectors.joining());
    }

    /** A table row as one list of runs, cells parted by tabs. */
    private static List<Run> cellRuns(List<List<Object>> row) {
        List<Run> runs = new ArrayList<>();
        for (List<Object> cell : row) {
            if (cell != row.get(0)) {
                runs.add(new Run("\t", new Font()));
            }
            cell.forEach(p -> runs.addAll(((Paragraph) p).runs));
        }
        return runs;
    }

    /** A line shape in text: an underscore per 6 points. */
    private static String rule(Shape s) {
        return "_".repeat((int) Math.round(s.width / 6));
    }

    /** Width and height scaled down together to at most maxWidth wide. */
    static double[] fit(double width, double height, double maxWidth) {
        double s = Math.min(1, maxWidth / width);
        return new double[] {width * s, height * s};
    }

    record Run(String text, String font, double size, boolean bold, boolean italic, Color color) {
        Run(String text, Font f) {
            this(text, f.name, f.size, f.bold, f.italic, f.color);
        }
    }

    record Image(BufferedImage picture, double width, double height) {
    }

    static class Paragraph {
        final List<Run> runs = new ArrayList<>();
        int alignment = ParagraphAlignment.LEFT;
        boolean bullet;

        /** A new empty paragraph with this one's format. */
        Paragraph next() {
            Paragraph p = new Paragraph();
            p.alignment = alignment;
            p.bullet = bullet;
            return p;
        }
    }
}
