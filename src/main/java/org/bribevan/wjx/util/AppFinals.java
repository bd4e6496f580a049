package org.bribevan.wjx.util;

import java.io.File;

/**
 * The data files and the names of the materials and thicknesses they hold.
 */
public class AppFinals {
    /**
     * These paths are relative to the working directory. The admin save overwrites these very
     * files.
     */
    public static final File CUT_FILE = new File("src/main/resources/data/cut_speed.csv");
    public static final File PIERCE_FILE = new File("src/main/resources/data/pierce_time.csv");
    public static final File GLOBAL_FILE = new File("src/main/resources/data/global.csv");

    /**
     * In the order of the admin table's columns.
     */
    public static final String[] MATERIAL_NAMES = {"Aluminium", "Mild Steel", "Stainless", "Ply",
            "MDF", "Copper", "Wood", "Acrylic", "FibreGlass"};

    /**
     * Written as String.valueOf(double) writes them, in the order of the data files' rows.
     */
    public static final String[] THICKNESS_NAMES = {"0.5", "1.0", "1.5", "2.0", "3.0", "4.0", "5.0",
            "6.0", "8.0", "10.0", "12.0", "16.0", "20.0", "25.0", "30.0", "40.0", "50.0"};
}
