/*
 * Looks up one character in three fixed tables of cut-outline data and keeps that row's outline
 * length, its size string ("width x height"), the area computed from that size, and its pierce
 * count. The constructor picks the table: uppercase letters use UPPER_TEXT_DATA, other alphabetic
 * characters use LOWER_TEXT_DATA, and everything else uses OTHER_TEXT_DATA. Text builds one Letter
 * per character and sums these values, scaling the lengths by the text height. A character found
 * in no table leaves every field null.
 */
package org.bribevan.wjx.item.shape;

import java.util.Objects;

public class Letter {

    private Integer numberOfPierces; // 该字符穿孔数
    /**
     * Kept as the raw table string, e.g. "93.8x100"; area holds the product parsed from it, and
     * the two are set only together in the constructor.
     */
    private String sheetSize; // 该字符优化钣材大小
    private Double area; // 该字符优化钣材面积
    private Double length; // 该字符长度

    /**
     * Set to the table key rather than to the character passed in, so lowercase input gets the
     * uppercase key: 'a' gives "A".
     */
    private String letterName; // 字符名

    // 字符名：长度（mm）：长x宽（mm）：穿孔数
    private static final String[][] UPPER_TEXT_DATA = // 大写字符
            {
                    {"A", "502.1", "93.8x100", "2"},
                    {"B", "624.9", "75.7x100", "3"},
                    {"C", "494.0", "88.6x103.4", "1"},
                    {"D", "568.1", "82.9x100", "2"},
                    {"E", "579.0", "74.8x100", "1"},
                    {"F", "429.4", "67.6x100", "1"},
                    {"G", "610.3", "92.7x103.4", "1"},
                    {"H", "533.7", "78.6x100", "1"},
                    {"I", "226.5", "13.3x100", "1"},
                    {"J", "317.3", "55.1x101.7", "1"},
                    {"K", "533.7", "82.9x100", "1"},
                    {"L", "325.3", "62.6x100", "1"},
                    {"M", "803.5", "95.7x100", "1"},
                    {"N", "598.9", "79x100", "1"},
                    {"O", "556.2", "95.9x103.5", "2"},
                    {"P", "483.9", "76.5x100", "2"},
                    {"Q", "635.1", "97.8x109.6", "2"},
                    {"R", "611.0", "88.4x100", "2"},
                    {"S", "557.3", "79.8x103.4", "1"},
                    {"T", "358.9", "79.5x100", "1"},
                    {"U", "490.8", "78.9x101.7", "1"},
                    {"V", "445.4", "91.7x100", "1"},
                    {"W", "813.7", "128.9x100", "1"},
                    {"X", "507.2", "91.9x100", "1"},
                    {"Y", "381.0", "91.9x100", "1"},
                    {"Z", "515.2", "79.3x100", "1"},

            };
    /**
     * Rows here are matched against the character itself, not its uppercase form. The space row is
     * all zeros, so a space adds no length, area or pierces to a Text.
     */
    private static final String[][] OTHER_TEXT_DATA = // 非字母类字符
            {
                    {"1", "278.6", "36.9x100.4", "1"},
                    {"2", "469.6", "66.3x100.4", "1"},
                    {"3", "469.8", "65.7x102.2", "1"},
                    {"4", "438.9", "69.3x100", "2"},
                    {"5", "501.8", "66.5x100.3", "1"},
                    {"6", "535.3", "66.2x102.1", "2"},
                    {"7", "342.0", "64.9x98.7", "1"},
                    {"8", "540.8", "66.1x102.1", "3"},
                    {"9", "534.8", "65.9x102.1", "2"},
                    {"0", "477.5", "65.4x102.1", "2"},
                    {" ", "0", "0x0", "0"},
                    {"!", "230.1", "15.3x100", "2"},
                    {"@", "1224.3", "129.5x131.2", "2"},
                    {"#", "637.3", "74.7x103.4", "2"},
                    {"$", "646.7", "66.3x123.6", "3"},
                    {"%", "753", "107.8x105.4", "5"},
                    {"&", "584.6", "84.2x104", "3"},
                    {"x", "222.8", "45.2x42.6", "1"},
                    {"(", "299.3", "33.1x131.1", "1"},
                    {")", "299.3", "33.1x131.1", "1"},
                    {"?", "354", "64.7x101.7", "2"},
                    {":", "112", "14x72.4", "2"},
                    {";", "153.3", "14.8x92.2", "2"},
                    {"\"", "185.7", "36.7x35.4", "2"},
                    {"'", "93.0", "14x35.4", "1"},
                    {".", "56.0", "14x14", "1"},
                    {",", "97.3", "14.8x33.8", "1"},
                    {"+", "264.6", "66.2x66.2", "1"},
                    {"=", "310.6", "66.2x41.8", "2"},
                    {"-", "100.3", "37.8x12.3", "1"},
                    {"_", "180.9", "81.6x8.9", "1"},
                    {"/", "234.6", "38.9x103.4", "1"},
                    {"\\", "234.6", "38.9x103.4", "1"},
            };

    /**
     * Keys are uppercase even though the rows give lowercase shapes; the constructor upper-cases
     * the input before comparing, so 'g' matches the "G" row here (567.6, 64x103.5, 2 pierces).
     */
    private static final String[][] LOWER_TEXT_DATA = // 小写字符
            {
                    {"A", "453.5", "66.9x75.7", "2"},
                    {"B", "477.7", "63x101.6", "2"},
                    {"C", "354.0", "63.3x75.7", "1"},
                    {"D", "478.3", "63x101.6", "2"},
                    {"E", "453.7", "67x75.7", "2"},
                    {"F", "303.4", "42.5x101.7", "1"},
                    {"G", "567.6", "64x103.5", "2"},
                    {"H", "434.2", "59.2x100", "1"},
                    {"I", "222.4", "12.3x100", "2"},
                    {"J", "299.6", "27.9x129.4", "2"},
                    {"K", "432.6", "60.2x100", "1"},
                    {"L", "224.6", "12.3x100", "1"},
                    {"M", "586.2", "98.4x74.1", "1"},
                    {"N", "381.9", "59x74", "1"},
                    {"O", "388.4", "68.1x75.8", "2"},
                    {"P", "478.5", "63.1x101.8", "2"},
                    {"Q", "478.7", "62.9x101.8", "2"},
                    {"R", "231.8", "39.5x74.1", "1"},
                    {"S", "402.2", "60.3x75.7", "1"},
                    {"T", "276.8", "35.4x98.7", "1"},
                    {"U", "382.0", "58.9x74.1", "1"},
                    {"V", "315.2", "66.6x72.4", "1"},
                    {"W", "564.8", "99.6x72.4", "1"},
                    {"X", "367.3", "68x72.4", "1"},
                    {"Y", "399.0", "66.5x101.8", "1"},
                    {"Z", "397.0", "64.3x72.4", "1"},

            };

    /**
     * Scans the whole chosen table without stopping at a match and compares only ss[0].charAt(0),
     * so if a key appeared twice the last matching row would win.
     */
    public Letter(Character c) {
        // Character.isAlphabetic is true for letters of any script; a letter outside A–Z and a–z
        // reaches one of the two letter tables, finds no row and leaves all fields null.
        if (Character.isAlphabetic(c)) {
            if (Character.isUpperCase(c)) {
                for (String[] ss : UPPER_TEXT_DATA) {
                    if (Objects.equals(Character.toUpperCase(c), ss[0].charAt(0))) {
                        letterName = ss[0];
                        length = Double.parseDouble(ss[1]);
                        sheetSize = ss[2];
                        // Worked example for 'A': "93.8x100" gives 93.8 × 100 = 9380 as its area.
                        area = constructArea(ss[2]);
                        numberOfPierces = Integer.parseInt(ss[3]);
                    }
                }
            } else {
                for (String[] ss : LOWER_TEXT_DATA) {
                    if (Objects.equals(Character.toUpperCase(c), ss[0].charAt(0))) {
                        letterName = ss[0];
                        length = Double.parseDouble(ss[1]);
                        sheetSize = ss[2];
                        area = constructArea(ss[2]);
                        numberOfPierces = Integer.parseInt(ss[3]);
                    }
                }
            }
        } else {
            for (String[] ss : OTHER_TEXT_DATA) {
                if (Objects.equals(c, ss[0].charAt(0))) {
                    letterName = ss[0];
                    length = Double.parseDouble(ss[1]);
                    sheetSize = ss[2];
                    area = constructArea(ss[2]);
                    numberOfPierces = Integer.parseInt(ss[3]);
                }
            }
        }
    }

    /**
     * @param sheetSize:"长x宽" 的字符串
     * @return 该字符套料面积
     */
    private Double constructArea(String sheetSize) {
        // Splits on the lowercase letter x: a string without an x throws
        // ArrayIndexOutOfBoundsException at str[1], and a non-numeric part throws
        // NumberFormatException. "0x0" gives 0.0.
        String[] str = sheetSize.split("x");
        return Double.parseDouble(str[0]) * Double.parseDouble(str[1]);
    }

    /**
     * Null when the constructor found no row; a caller that unboxes it, as Text.getNumberOfPierces
     * does when summing, then throws NullPointerException.
     */
    public Integer getNumberOfPierces() {
        return numberOfPierces;
    }

    public void setNumberOfPierces(Integer numberOfPierces) {
        this.numberOfPierces = numberOfPierces;
    }

    public String getSheetSize() {
        return sheetSize;
    }

    /**
     * Replaces only the string; area is not recomputed, so after this call getSheetSize and
     * getArea can disagree.
     */
    public void setSheetSize(String sheetSize) {
        this.sheetSize = sheetSize;
    }

    public Double getArea() {
        return area;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    public String getLetterName() {
        return letterName;
    }

    public void setLetterName(String letterName) {
        this.letterName = letterName;
    }

    public Double getLength() {
        return length;
    }

    public void setLength(Double length) {
        this.length = length;
    }
}
