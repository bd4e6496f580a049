/*
 * Stand-in for Aspose.Words (com.aspose.words): writes at the end of a Document. Text goes into
 * the current paragraph as runs in the current font; writeln starts a paragraph of the same
 * format. Tables, images and shapes go in before the current paragraph.
 */
package com.aspose.words;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class DocumentBuilder {
    private final Document doc;
    private final Font font = new Font();
    /** The body, or the cell being written. */
    private List<Object> container;
    Document.Paragraph paragraph;
    private Table table;
    private List<List<Object>> row;
    private Document.Paragraph afterTable;

    public DocumentBuilder(Document doc) {
        this.doc = doc;
        container = doc.body;
        // Starts at the body's last paragraph, whereas Aspose.Words puts a new builder's cursor at
        // the start of the document.
        paragraph = (Document.Paragraph) doc.body.get(doc.body.size() - 1);
    }

    public PageSetup getPageSetup() {
        return doc.pageSetup;
    }

    public Font getFont() {
        return font;
    }

    public ParagraphFormat getParagraphFormat() {
        return new ParagraphFormat(this);
    }

    public ListFormat getListFormat() {
        return new ListFormat(this);
    }

    public void write(String text) {
        paragraph.runs.add(new Document.Run(text, font));
    }

    public void writeln(String text) {
        write(text);
        writeln();
    }

    public void writeln() {
        paragraph = paragraph.next();
        container.add(paragraph);
    }

    /** Only the file and the size in points are used (see Document). */
    public void insertImage(String fileName, int horizontalPosition, double left, int verticalPosition,
                            double top, double width, double height, int wrapType) throws IOException {
        BufferedImage picture = ImageIO.read(new File(fileName));
        if (picture == null) {
            throw new IOException("Not a readable image: " + fileName);
        }
        insert(new Document.Image(picture, width, height));
    }

    public void insertNode(Shape shape) {
        insert(shape);
    }

    private void insert(Object node) {
        container.add(container.indexOf(paragraph), node);
    }

    public Table startTable() {
        table = new Table();
        insert(table);
        afterTable = paragraph;
        return table;
    }

    /** Starts a cell (and a row if none is open) whose paragraph copies the current format. */
    public void insertCell() {
        if (row == null) {
            row = new ArrayList<>();
            table.rows.add(row);
        }
        paragraph = paragraph.next();
        container = new ArrayList<>(List.of(paragraph));
        row.add(container);
    }

    public void endRow() {
        row = null;
    }

    public Table endTable() {
        container = doc.body;
        paragraph = afterTable;
        row = null;
        return table;
    }
}
