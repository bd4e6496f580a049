/*
 * Builds a quotation as an Aspose Words Document from a map of customer details and a list of
 * parts. build sets the margins, places a footer image, a title image, a logo and an image
 * watermark from files under dataDir, then calls initCustomerDetailsTable and initQuoteTable and
 * writes the closing notes, each step going on from the builder's current position and font.
 * initQuoteTable fills the static prices list with each part's unit price, and sumOfPrices reads
 * that list back by index, so the total is right only after the part rows for the same list have
 * been written. Because prices is static, all instances share it and each build or new instance
 * replaces its contents.
 */
package org.bribevan.wjx.util;

import com.aspose.words.ControlChar;
import com.aspose.words.ConvertUtil;
import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.Font;
import com.aspose.words.ImageWatermarkOptions;
import com.aspose.words.PageSetup;
import com.aspose.words.ParagraphAlignment;
import com.aspose.words.Shape;
import com.aspose.words.Table;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import org.bribevan.wjx.item.part.Part;

public class QuoteBuilder {
    /**
     * Relative path, so the images and watermark are resolved against the process's working
     * directory.
     */
    static final String dataDir = "src/main/resources/quotation/";
    /**
     * Unit prices as two-decimal strings, in the same order as the parts of the latest
     * initQuoteTable call; shared by every instance.
     */
    private static ArrayList<String> prices;

    /**
     * Replaces the shared list with a one-element list holding the given string.
     */
    void setPrices(String prices) {
        ArrayList<String> temp = new ArrayList<>();
        temp.add(prices);
        QuoteBuilder.prices = temp;
    }

    /**
     * Swaps in a new empty list, so prices left by any earlier instance are dropped.
     */
    public QuoteBuilder() {
        QuoteBuilder.prices = new ArrayList<>();
    }

    /**
     * Reads the keys client_name, company, client_manager, date, quote_ref and customer_ref from
     * details; a missing client_name or client_manager makes getFirstname throw a
     * NullPointerException.
     */
    public Document build(HashMap<String, String> details, LinkedList<Part> parts) throws Exception {

        Document doc = new Document();
        DocumentBuilder builder = new DocumentBuilder(doc);
        doc.cleanup();
        PageSetup ps = builder.getPageSetup();
        // Each margin is 20 mm, about 56.7 points (20 / 25.4 * 72); the bottom margin keeps its
        // default.
        ps.setRightMargin(ConvertUtil.millimeterToPoint(20));
        ps.setLeftMargin(ConvertUtil.millimeterToPoint(20));
        ps.setTopMargin(ConvertUtil.millimeterToPoint(20));

        String imageFileName = dataDir + "quote_footer.png";

        // Image placement
        int horizontalPosition = 4;
        double left = 10;
        int verticalPosition = 5;
        double top = -40;
        double width = 590;
        double height = 100;
        int wrapType = 3;

        // The same position and size variables are reused for all three images, so only the values
        // reassigned before each call change.
        builder.insertImage(imageFileName, horizontalPosition, left, verticalPosition, top, width, height, wrapType);

        // From here verticalPosition stays 4 for both the title and the logo.
        imageFileName = dataDir + "title.png";
        left = 0;
        verticalPosition = 4;
        top = 0;
        width = 600;
        height = 120;
        builder.insertImage(imageFileName, horizontalPosition, left, verticalPosition, top, width, height, wrapType);

        imageFileName = dataDir + "logo.png";
        left = 450;
        top = 10;
        width = 120;
        // The logo keeps the height of 120 set for the title; only left, top and width change.
        builder.insertImage(imageFileName, horizontalPosition, left, verticalPosition, top, width, height, wrapType);

        // Any existing watermark is removed before the image watermark is set.
        doc.getWatermark().remove();
        ImageWatermarkOptions options = new ImageWatermarkOptions();
        // The watermark is drawn at 0.4 of its image size, with washout left off.
        options.setScale(0.4);
        options.isWashout(false);
        ImageInputStream stream = ImageIO.createImageInputStream(new File(dataDir + "watermark.jpg"));
        doc.getWatermark().setImage(ImageIO.read(stream), options);

        // Set font name and size
        Font font = builder.getFont();
        // This Font object is passed on to the helper methods; initCustomerDetailsTable changes
        // its name to Times New Roman, which lasts for the rest of the document.
        font.setName("Segoe UI");
        font.setSize(12);

        builder.writeln();
        builder.writeln();
        builder.writeln();

        initCustomerDetailsTable(doc, builder, font, details);

        builder.writeln();

        initQuoteTable(builder, font, parts);

        builder.writeln();

        builder.writeln("Notes:");
        // getSupplier picks the supplier word from the summed material cost of the parts.
        builder.writeln("Material Supplied by " + getSupplier(parts));
        builder.writeln();
        builder.writeln("Current delivery is approximately one week from time of order / final dimensions. If you " +
        "have any questions in regards " +
                        "to these prices, please don't hesitate to call me.");
        builder.writeln();
        builder.writeln("Kind regards,");
        builder.writeln();
        // Expecting a name with a space in it: Write only the firstname
        builder.writeln(getFirstname(details.get("client_manager")));
        // Bullets cover only the next two paragraphs; removeNumbers ends the list so that later
        // text is not bulleted.
        builder.getListFormat().applyBulletDefault();
        builder.writeln("All prices quoted above are valid for 30 days");
        builder.write("All prices are exclusive of GST and subject to ");
        // Italic is set only for the terms text and switched off before the list ends.
        font.setItalic(true);
        builder.writeln("CNS Terms and Conditions of Trade");
        font.setItalic(false);
        builder.getListFormat().removeNumbers();
        builder.write(ControlChar.PAGE_BREAK);
        return doc;
    }


    /**
     * Writes no table: it writes four labelled lines, each followed by a 400-point-wide Shape,
     * then a greeting and a centred reference line in Times New Roman.
     */
    private void initCustomerDetailsTable(Document doc, DocumentBuilder builder, Font font,
                                          HashMap<String, String> details) throws
            Exception {

        Shape line1 = new Shape(doc, 20);
        Shape line2 = new Shape(doc, 20);
        Shape line3 = new Shape(doc, 20);
        Shape line4 = new Shape(doc, 20);


        Shape[] lines = {line1, line2, line3, line4};

        double width = 400;

        for (Shape line : lines) {
            line.setWidth(width);
        }

        builder.writeln("Attention:\t" + details.get("client_name"));
        builder.insertNode(line1);
        builder.writeln("Company:\t" + details.get("company"));
        builder.insertNode(line2);
        builder.writeln("From:\t\t" + details.get("client_manager"));
        builder.insertNode(line3);
        builder.writeln("Date:\t\t" + details.get("date"));
        builder.insertNode(line4);

        // The font change is not undone here, so the quote table and notes that follow are also in
        // Times New Roman.
        font.setName("Times New Roman");

        builder.writeln();
        builder.writeln("Dear " + getFirstname(details.get("client_name")));
        // Centring applies only to the reference line; alignment goes back to LEFT straight after,
        // otherwise the following paragraphs would be centred too.
        builder.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);
        builder.writeln("Quote Ref: " + details.get("quote_ref") +
                        "\t\t\tCustomer Ref: " + details.get("customer_ref"));
        builder.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);

        builder.writeln();
        builder.writeln("Thank you for the opportunity to provide a quotation to supply the following part/s.");
    }

    /**
     * Writes a six-column table: a bold header row, one row per part, a fixed Freight row, and a
     * bold Total row whose last cell comes from sumOfPrices.
     */
    private void initQuoteTable(DocumentBuilder builder, Font font, LinkedList<Part> parts) throws Exception {

        // Create Table
        Table table = builder.startTable();
        builder.insertCell();
        table.setStyleIdentifier(273);

        // Set custom format
        font.setBold(true);
        builder.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);

        // Insert title row
        builder.write("Part Name");
        builder.insertCell();
        builder.write("Material");
        builder.insertCell();
        builder.write("Thickness");
        builder.insertCell();
        builder.write("Quantity");
        builder.insertCell();
        // The underscore is written in white between "+" and "GST" so it does not show against a
        // white background; the colour is then set back to black.
        builder.write("Part Price (+");
        font.setColor(Color.WHITE);
        builder.write("_");
        font.setColor(Color.BLACK);
        builder.write("GST)");
        builder.insertCell();
        builder.write("Amount (+");
        font.setColor(Color.WHITE);
        builder.write("_");
        font.setColor(Color.BLACK);
        builder.write("GST)");
        builder.endRow();

        font.setBold(false);

        // The shared price list is emptied first, so index i matches part i on every build.
        prices.clear();
        for (int i = 0; i < parts.size(); i++) {

            Part part = parts.get(i);

            builder.insertCell();
            // Alignment is set again at the start of each row because the previous row ended
            // right-aligned; text columns are left-aligned and the columns from Quantity onward
            // are right-aligned.
            builder.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
            builder.write(String.format("%s", part.getName()));
            builder.insertCell();
            builder.write(String.format("%s", part.getMaterial().getName()));
            builder.insertCell();
            // Thickness is shown with one decimal, e.g. 3 becomes "3.0 mm".
            builder.write(String.format("%.1f mm", part.getMaterial().getThickness()));
            builder.insertCell();
            builder.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
            builder.write(String.format("%d", part.getNumberOfParts()));
            builder.insertCell();

            // Locale.ROOT keeps "." as the decimal separator, so Double.parseDouble here and in
            // sumOfPrices can read the string back; a locale with a comma would give "12,50",
            // which parseDouble rejects.
            prices.add(String.format(Locale.ROOT, "%.2f", part.getPrice()));

            builder.write(String.format("$ %s", prices.get(i)));
            builder.insertCell();
            // The amount uses the rounded unit price, e.g. "12.50" for quantity 4 gives "$ 50.00".
            builder.write(String.format("$ %.2f", Double.parseDouble(prices.get(i)) * part.getNumberOfParts()));
            builder.endRow();
        }

        // Freight is always shown as collected at no cost and is not part of the total, which
        // sumOfPrices computes from the parts alone.
        builder.insertCell();
        builder.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
        builder.write("Freight");
        builder.insertCell();
        builder.write("Collected");
        builder.insertCell();
        builder.write("");
        builder.insertCell();
        builder.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
        builder.write("1");
        builder.insertCell();
        builder.write("$ 0.00");
        builder.insertCell();
        builder.write("$ 0.00");
        builder.endRow();

        builder.insertCell();
        font.setBold(true);
        builder.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
        builder.write("Total");
        builder.insertCell();
        builder.write("");
        builder.insertCell();
        builder.write("");
        builder.insertCell();
        builder.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
        builder.write("");
        builder.insertCell();
        builder.write("");
        builder.insertCell();
        // The total equals the sum of the part Amount cells, e.g. 50.00 and 10.00 give "$ 60.00".
        builder.write(sumOfPrices(parts));
        builder.endRow();

        builder.endTable();
        // Bold, switched on for the Total row, is turned off so that the text after the table is
        // not bold.
        font.setBold(false);
    }

    /**
     * Sums quantity times stored unit price for each part. It relies on prices.get(i) lining up
     * with parts.get(i), as filled by initQuoteTable, which stores them with a decimal point.
     */
    String sumOfPrices(LinkedList<Part> parts) {
        double sum = 0;
        // An empty parts list gives "$ 0.00"; a list longer than prices throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < parts.size(); i++) {
            double d_price = Double.parseDouble(prices.get(i));
            sum += d_price * parts.get(i).getNumberOfParts();
        }
        return String.format("$ %.2f", sum);
    }

    /**
     * Returns the text before the first space, e.g. "A B C" splits into "A" and "B C" and gives
     * "A"; a name with no space is returned whole.
     */
    String getFirstname(String name) {
        String arr[] = name.split(" ", 2);
        return arr[0];
    }

    /**
     * Returns "Client" when the summed material cost is zero or negative, including for an empty
     * list, and "CNS" otherwise.
     */
    String getSupplier(LinkedList<Part> parts) {
        double material_cost = 0;
        for (Part part : parts) {
            material_cost += part.getMaterialCost();
        }
        if (material_cost <= 0) {
            return "Client";
        }
        return "CNS";
    }

}
