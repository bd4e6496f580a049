/*
 * Part of the Aspose.Words stand-in: writes a Document as RTF (.rtf and .doc) through the JDK's
 * RTFEditorKit: runs keep font, size, bold, italic and colour, paragraphs their alignment;
 * bullets become a leading "\u2022 ", table rows tab-separated lines, shapes underscores, page
 * breaks \page. Images and the watermark are left out.
 */
package com.aspose.words;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

final class RtfWriter {
    private RtfWriter() {
    }

    /**
     * Also used for .doc, where Aspose.Words writes the binary Word format rather than RTF.
     */
    static void write(Document doc, File file) throws Exception {
        DefaultStyledDocument sd = new DefaultStyledDocument();
        for (Document.Line line : doc.lines()) {
            add(sd, line.runs(), line.prefix(), line.alignment());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RTFEditorKit().write(out, sd, 0, sd.getLength());
        // The kit writes a form feed as it is; RTF's page break is \page.
        String rtf = out.toString(StandardCharsets.ISO_8859_1).replace("\f", "\\page ");
        Files.write(file.toPath(), rtf.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void add(DefaultStyledDocument sd, List<Document.Run> runs, String prefix, int alignment)
            throws Exception {
        int start = sd.getLength();
        for (Document.Run run : runs) {
            SimpleAttributeSet a = new SimpleAttributeSet();
            StyleConstants.setFontFamily(a, run.font());
            StyleConstants.setFontSize(a, (int) Math.round(run.size()));
            StyleConstants.setBold(a, run.bold());
            StyleConstants.setItalic(a, run.italic());
            StyleConstants.setForeground(a, run.color());
            sd.insertString(sd.getLength(), (sd.getLength() == start ? prefix : "") + run.text(), a);
        }
        sd.insertString(sd.getLength(), "\n", null);
        SimpleAttributeSet pa = new SimpleAttributeSet();
        StyleConstants.setAlignment(pa, alignment); // ParagraphAlignment uses the same numbers
        sd.setParagraphAttributes(start, sd.getLength() - start, pa, false);
    }
}
