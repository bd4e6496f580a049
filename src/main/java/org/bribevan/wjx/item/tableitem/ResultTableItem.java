/*
 * Holds one result row as six JavaFX string properties. The constructor takes name and material as
 * text and thickness, part count, price and amount as numbers, and each numeric setter stores a
 * formatted string rather than the number. getX() and xProperty() return the same property object,
 * not its string value.
 */
package org.bribevan.wjx.item.tableitem;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ResultTableItem {
    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty material = new SimpleStringProperty();
    private final StringProperty thickness = new SimpleStringProperty();
    private final StringProperty quantity = new SimpleStringProperty();
    private final StringProperty price = new SimpleStringProperty();
    private final StringProperty amount = new SimpleStringProperty();

    /**
     * numberOfParts is stored in the quantity cell.
     */
    public ResultTableItem(String name, String material, double thickness, int numberOfParts, double price, double amount) {
        setName(name);
        setMaterial(material);
        setThickness(thickness);
        setQuantity(numberOfParts);
        setPrice(price);
        setAmount(amount);
    }

    public StringProperty getName() {
        return name;
    }

    public final StringProperty nameProperty() {
        return name;
    }

    public final void setName(String name) {
        nameProperty().set(name);
    }

    public StringProperty getMaterial() {
        return material;
    }

    public final void setMaterial(String material) {
        materialProperty().set(material);
    }

    public final StringProperty materialProperty() {
        return material;
    }

    public StringProperty getThickness() {
        return thickness;
    }

    public final void setThickness(double thickness) {
        // Formats to one decimal with a unit, e.g. 3 → "3.0 mm". String.format uses the default
        // locale, so the decimal separator may be a comma.
        thicknessProperty().set(String.format("%.1f mm", thickness));
    }

    public final StringProperty thicknessProperty() {
        return thickness;
    }

    public StringProperty getQuantity() {
        return quantity;
    }

    public final void setQuantity(int quantity) {
        quantityProperty().set(String.format("%d", quantity));
    }

    public final StringProperty quantityProperty() {
        return quantity;
    }

    public StringProperty getPrice() {
        return price;
    }

    public final void setPrice(double price) {
        // Gives two decimals after a dollar sign and a space, e.g. 7 → "$ 7.00". Amount is not
        // worked out from price and quantity here; the caller passes it in.
        priceProperty().set(String.format("$ %.2f", price));
    }

    public final StringProperty priceProperty() {
        return price;
    }

    public StringProperty getAmount() {
        return amount;
    }

    public final void setAmount(double amount) {
        amountProperty().set(String.format("$ %.2f", amount));
    }

    public final StringProperty amountProperty() {
        return amount;
    }
}
