package org.bribevan.wjx.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Scanner;

import org.bribevan.wjx.item.Material;

/**
 * Looks up a material's cut speed and pierce time in the cut speed and pierce time tables.
 */
public class MaterialLoader {
    private final File cut_file;
    private final File pierce_file;
    private HashMap<String, String> cut_speeds = new HashMap<>();
    private HashMap<String, String> pierce_times = new HashMap<>();

    public MaterialLoader(File cut_file, File pierce_file) {
        this.cut_file = cut_file;
        this.pierce_file = pierce_file;
    }

    public void load() throws FileNotFoundException {
        // Each call replaces both tables. If the pierce file is missing, the cut speeds are
        // already replaced when the exception leaves.
        this.cut_speeds = loadTable(this.cut_file);
        this.pierce_times = loadTable(this.pierce_file);
    }

    /**
     * Reads a table into cells keyed by "material,thickness"; the header row names the materials.
     */
    private HashMap<String, String> loadTable(File file) throws FileNotFoundException {
        HashMap<String, String> cells = new HashMap<>();
        try (Scanner sc = new Scanner(file)) {
            // Cells after the first in this line name the materials. An empty file throws
            // NoSuchElementException here.
            String[] header = sc.nextLine().split(",");
            while (sc.hasNextLine()) {
                // Trimming keeps trailing spaces out of the last cell and its value.
                String[] row = sc.nextLine().trim().split(",");
                // Column 0 holds the thickness, and cells past the shorter of row and header are
                // dropped. For example, header "Thickness,Aluminium" and row "1.0,1800" give
                // "Aluminium,1.0" -> "1800".
                for (int i = 1; i < Math.min(row.length, header.length); i++) {
                    cells.put(header[i] + "," + row[0], row[i]);
                }
            }
        }
        return cells;
    }

    /**
     * Returns null when a name is null or unknown, or when the pair has no cut speed or pierce
     * time.
     */
    public Material find(String material_name, String thickness_name) {
        if (Objects.equals(material_name, null) || Objects.equals(thickness_name, null)) {
            return null;
        }
        String key = material_name + "," + thickness_name;
        try {
            // An unknown pair gets null, and parseDouble(null) throws NullPointerException. An
            // empty or non-numeric cell throws NumberFormatException. Both lead to null below.
            double cut_speed = Double.parseDouble(this.cut_speeds.get(key));
            double pierce_time = Double.parseDouble(this.pierce_times.get(key));
            return new Material(material_name, Double.parseDouble(thickness_name), cut_speed, pierce_time);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * After this, find returns null for every pair until load runs again.
     */
    public void close() {
        this.cut_speeds.clear();
        this.pierce_times.clear();
    }
}
