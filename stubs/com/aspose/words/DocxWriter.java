/*
 * Part of the Aspose.Words stand-in: writes a Document as .docx through Apache POI XWPF: runs
 * with font, size, bold, italic and colour; alignment; a bullet list; tables; pictures; margins
 * (twips); page breaks; shapes as bottom-bordered paragraphs of their width; the watermark as a
 * page-header picture anchored behind the text in the middle of the page.
 */
package com.aspose.words;

import static org.apache.poi.xwpf.usermodel.ParagraphAlignment.CENTER;
import static org.apache.poi.xwpf.usermodel.ParagraphAlignment.LEFT;
import static org.apache.poi.xwpf.usermodel.ParagraphAlignment.RIGHT;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.common.usermodel.PictureType;
import org.apache.poi.util.Units;
import org.apache.poi.wp.usermodel.HeaderFooterType;
import org.apache.poi.xwpf.usermodel.*;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.*;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.*;

/**
 * Saves the builder's tree to .docx through Apache POI, which Aspose.Words' own writer does not
 * do. Table style identifiers are dropped, so every table is a plain full-width grid rather than
 * the chosen Aspose table style. A line shape becomes a paragraph with a bottom border, its length
 * set by a right indent, not a drawing object. The watermark is a picture anchored in the default
 * page header, not the watermark object that Aspose.Words writes.
 */
final class DocxWriter {
    private final XWPFDocument x = new XWPFDocument();
    private final PageSetup ps;
    private BigInteger bullets;

    private DocxWriter(Document doc) {
        ps = doc.pageSetup;
    }

    static void write(Document doc, File file) throws Exception {
        DocxWriter w = new DocxWriter(doc);
        try (XWPFDocument x = w.x; OutputStream out = new FileOutputStream(file)) {
            CTSectPr sect = x.getDocument().getBody().addNewSectPr();
            sect.addNewPgSz().setW(twips(w.ps.pageWidth));
            sect.getPgSz().setH(twips(w.ps.pageHeight));
            CTPageMar mar = sect.addNewPgMar();
            mar.setLeft(twips(w.ps.leftMargin));
            mar.setRight(twips(w.ps.rightMargin));
            mar.setTop(twips(w.ps.topMargin));
            mar.setBottom(twips(w.ps.bottomMargin));
            mar.setHeader(twips(36));
            mar.setFooter(twips(36));
            for (Object block : doc.body) {
                w.block(block);
            }
            if (doc.getWatermark().image() != null) {
                w.watermark(doc.getWatermark());
            }
            x.write(out);
        }
    }

    private static BigInteger twips(double points) {
        return BigInteger.valueOf(Math.round(points * 20));
    }

    private void block(Object block) throws Exception {
        if (block instanceof Document.Paragraph p) {
            paragraph(x.createParagraph(), p);
        } else if (block instanceof Table t && !t.rows.isEmpty()) {
            XWPFTable table = x.createTable(t.rows.size(), t.columns());
            table.setWidth("100%");
            for (int r = 0; r < t.rows.size(); r++) {
                List<List<Object>> row = t.rows.get(r);
                for (int c = 0; c < row.size(); c++) {
                    List<XWPFParagraph> cell = table.getRow(r).getCell(c).getParagraphs();
                    for (int i = 0; i < row.get(c).size(); i++) {
                        paragraph(i == 0 ? cell.get(0) : table.getRow(r).getCell(c).addParagraph(),
                                (Document.Paragraph) row.get(c).get(i));
                    }
                }
            }
        } else if (block instanceof Document.Image i) {
            double[] size = Document.fit(i.width(), i.height(), ps.textWidth());
            picture(x.createParagraph().createRun(), i.picture(), size);
        } else if (block instanceof Shape s) {
            XWPFParagraph p = x.createParagraph();
            p.setBorderBottom(Borders.SINGLE);
            p.setIndentationRight(twips(Math.max(0, ps.textWidth() - s.width)).intValue());
            p.setSpacingAfter(0);
        }
    }

    private void paragraph(XWPFParagraph xp, Document.Paragraph p) {
        xp.setAlignment(List.of(LEFT, CENTER, RIGHT).get(p.alignment));
        if (p.bullet) {
            xp.setNumID(bullets());
        }
        for (Document.Run run : p.runs) {
            for (String piece : run.text().split("(?<=[\t\f])|(?=[\t\f])")) {
                XWPFRun r = xp.createRun();
                r.setFontFamily(run.font());
                r.setFontSize(run.size());
                r.setBold(run.bold());
                r.setItalic(run.italic());
                r.setColor(String.format("%06X", run.color().getRGB() & 0xFFFFFF));
                switch (piece) {
                    case "\t" -> r.addTab();
                    case "\f" -> r.addBreak(BreakType.PAGE);
                    default -> r.setText(piece);
                }
            }
        }
    }

    /** The numbering of bulleted paragraphs, made when first needed. */
    private BigInteger bullets() {
        if (bullets == null) {
            CTAbstractNum list = CTAbstractNum.Factory.newInstance();
            list.setAbstractNumId(BigInteger.ZERO);
            CTLvl level = list.addNewLvl();
            level.setIlvl(BigInteger.ZERO);
            level.addNewNumFmt().setVal(STNumberFormat.BULLET);
            level.addNewLvlText().setVal("\u2022");
            level.addNewPPr().addNewInd().setLeft(BigInteger.valueOf(720));
            level.getPPr().getInd().setHanging(BigInteger.valueOf(360));
            XWPFNumbering numbering = x.createNumbering();
            bullets = numbering.addNum(numbering.addAbstractNum(new XWPFAbstractNum(list)));
        }
        return bullets;
    }

    private static XWPFRun picture(XWPFRun r, BufferedImage image, double[] size) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        r.addPicture(new ByteArrayInputStream(png.toByteArray()), PictureType.PNG, "image.png",
                Units.toEMU(size[0]), Units.toEMU(size[1]));
        return r;
    }

    /** A header picture, moved from inline into an anchor behind the text. */
    private void watermark(Watermark wm) throws Exception {
        double[] size = wm.size(ps.textWidth());
        XWPFParagraph header = x.createHeader(HeaderFooterType.DEFAULT).createParagraph();
        XWPFRun r = picture(header.createRun(), wm.image(), size);
        CTDrawing drawing = r.getCTR().getDrawingArray(0);
        CTInline inline = drawing.getInlineArray(0);
        CTAnchor a = drawing.addNewAnchor();
        a.setBehindDoc(true);
        a.setSimplePos2(false);
        a.setLocked(false);
        a.setLayoutInCell(true);
        a.setAllowOverlap(true);
        a.setRelativeHeight(0);
        a.addNewSimplePos().setX(0L);
        a.getSimplePos().setY(0L);
        a.addNewPositionH().setRelativeFrom(STRelFromH.PAGE);
        a.getPositionH().setPosOffset(Units.toEMU((ps.pageWidth - size[0]) / 2));
        a.addNewPositionV().setRelativeFrom(STRelFromV.PAGE);
        a.getPositionV().setPosOffset(Units.toEMU((ps.pageHeight - size[1]) / 2));
        a.setExtent(inline.getExtent());
        a.addNewWrapNone();
        a.setDocPr(inline.getDocPr());
        a.setGraphic(inline.getGraphic());
        drawing.removeInline(0);
    }
}
