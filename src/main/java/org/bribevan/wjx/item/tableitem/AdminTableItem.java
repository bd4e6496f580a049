/*
 * Holds one row of ten text cells as JavaFX StringProperty objects: a value cell followed by cells
 * named aly, ms, ss, ply, mdf, cop, wood, acr and fg. Each cell has a property accessor, a getter
 * and a setter, and the constructor fills all ten through the setters. toStringArray reads them
 * back in the same order as the constructor parameters, so a row can be turned into an array and
 * rebuilt from it.
 */
package org.bribevan.wjx.item.tableitem;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class AdminTableItem {
    /**
     * The references are final but the properties inside them stay mutable; anything bound to or
     * listening on a property sees each later set call.
     */
    private final StringProperty value = new SimpleStringProperty();
    private final StringProperty aly = new SimpleStringProperty();
    private final StringProperty ms = new SimpleStringProperty();
    private final StringProperty ss = new SimpleStringProperty();
    private final StringProperty ply = new SimpleStringProperty();
    private final StringProperty mdf = new SimpleStringProperty();
    private final StringProperty cop = new SimpleStringProperty();
    private final StringProperty wood = new SimpleStringProperty();
    private final StringProperty acr = new SimpleStringProperty();
    private final StringProperty fg = new SimpleStringProperty();


    /**
     * Parameter order matches toStringArray: passing its elements 0 to 9 back in builds a row with
     * the same ten values.
     */
    public AdminTableItem(String value, String aly, String ms, String ss,
                          String ply, String mdf, String cop, String wood,
                          String acr, String fg) {
        setValue(value);
        setAly(aly);
        setMS(ms);
        setSS(ss);
        setPly(ply);
        setMDF(mdf);
        setCop(cop);
        setWood(wood);
        setAcr(acr);
        setFG(fg);
    }
    
    /**
     * These follow the JavaFX nameProperty() pattern. A lookup by name such as
     * PropertyValueFactory("ms") tries msProperty() first; its getter fallback would look for
     * getMs, which the upper-case getMS, getSS, getMDF and getFG do not match.
     */
    public final StringProperty valueProperty() {
        return value;
    }

    public final String getValue() {
        return valueProperty().get();
    }

    /**
     * The accessors are final, so the constructor's setter calls cannot reach a subclass override.
     */
    public final void setValue(String value) {
        valueProperty().set(value);
    }

    public final StringProperty alyProperty() {
        return aly;
    }

    public final String getAly() {
        return alyProperty().get();
    }

    public final void setAly(String aly) {
        alyProperty().set(aly);
    }

    public final StringProperty msProperty() {
        return ms;
    }

    public final String getMS() {
        return msProperty().get();
    }

    public final void setMS(String ms) {
        msProperty().set(ms);
    }

    public final StringProperty ssProperty() {
        return ss;
    }

    public final String getSS() {
        return ssProperty().get();
    }

    public final void setSS(String ss) {
        ssProperty().set(ss);
    }

    public final StringProperty plyProperty() {
        return ply;
    }

    public final String getPly() {
        return plyProperty().get();
    }

    public final void setPly(String ply) {
        plyProperty().set(ply);
    }

    public final StringProperty mdfProperty() {
        return mdf;
    }

    public final String getMDF() {
        return mdfProperty().get();
    }

    public final void setMDF(String mdf) {
        mdfProperty().set(mdf);
    }

    public final StringProperty copProperty() {
        return cop;
    }

    public final String getCop() {
        return copProperty().get();
    }

    public final void setCop(String cop) {
        copProperty().set(cop);
    }

    public final StringProperty woodProperty() {
        return wood;
    }

    public final String getWood() {
        return woodProperty().get();
    }

    public final void setWood(String wood) {
        woodProperty().set(wood);
    }

    public final StringProperty acrProperty() {
        return acr;
    }

    public final String getAcr() {
        return acrProperty().get();
    }

    public final void setAcr(String acr) {
        acrProperty().set(acr);
    }

    public final StringProperty fgProperty() {
        return fg;
    }

    public final String getFG() {
        return fgProperty().get();
    }

    public final void setFG(String fg) {
        fgProperty().set(fg);
    }

    /**
     * Builds a new array on each call from the values current at that moment, so later setter
     * calls do not change an array already returned.
     */
    public String[] toStringArray() {
        return new String[] {this.getValue(), this.getAly(), this.getMS(), this.getSS(),
                            this.getPly(), this.getMDF(), this.getCop(), this.getWood(),
                            this.getAcr(), this.getFG()};
    }

}
