package org.bribevan.wjx.item.part;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.bribevan.wjx.item.Material;
import org.bribevan.wjx.util.Variables;

public class Part implements Serializable {
	private static final long serialVersionUID = 1L;

	private Material material;
	private double cost_per_sq_meter;
	/**
	 * Parts produced per template; used as a divisor in getLabourCost, so 0 yields infinite or NaN
	 * costs.
	 */
	private int number_of_parts;

	protected String name;
	// Part Attributes
	public int number_of_pierces;
	public double cut_length;
	public double sheet_size;

	// Labour Hours
	private double drafting_hrs;
	private double folding_hrs;
	private double welding_hrs;
	private double polishing_hrs;
	private double misc_hrs;
	
	private double waterjet_labour_hrs;


	protected File file;
	
	public Part(Material material, double cost_per_sqm, int number_of_parts) {
		this.material = material;
		this.cost_per_sq_meter = cost_per_sqm;
		this.number_of_parts = number_of_parts;
	}

	public Material getMaterial() {
		return this.material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public double getCostPerSqM() {
		return this.cost_per_sq_meter;
	}

	public void setCostPerSqM(double cost_per_sqm) {
		this.cost_per_sq_meter = cost_per_sqm;
	}

	/**
	 * The number of parts which are output from one template
	 * 
	 * @return number_of_parts
	 */
	public int getNumberOfParts() {
		return this.number_of_parts;
	}

	public void setNumberOfParts(int number_of_parts) {
		this.number_of_parts = number_of_parts;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberOfPierces() {
		return this.number_of_pierces;
	}

	public void setNumberOfPierces(int number_of_pierces) {
		this.number_of_pierces = number_of_pierces;
	}

	public double getCutLength() {
		return this.cut_length;
	}

	public void setCutLength(double cut_length) {
		this.cut_length = cut_length;
	}

	public double getSheetSize() {
		return this.sheet_size;
	}

	public void setSheetSize(double sheet_size) {
		this.sheet_size = sheet_size;
	}

	// '-Hrs' means Hours
	public double getDraftingHrs() {
		return this.drafting_hrs;
	}

	public void setDraftingHrs(double drafting_hrs) {
		this.drafting_hrs = drafting_hrs;
	}

	public double getFoldingHrs() {
		return this.folding_hrs;
	}

	public void setFoldingHrs(double folding_hrs) {
		this.folding_hrs = folding_hrs;
	}

	public double getWeldingHrs() {
		return this.welding_hrs;
	}

	public void setWeldingHrs(double welding_hrs) {
		this.welding_hrs = welding_hrs;
	}

	public double getPolishingHrs() {
		return this.polishing_hrs;
	}

	public void setPolishingHrs(double polishing_hrs) {
		this.polishing_hrs = polishing_hrs;
	}

	public double getMiscHrs() {
		return this.misc_hrs;
	}

	public void setMiscHrs(double misc_hrs) {
		this.misc_hrs = misc_hrs;
	}
	
	public double getWaterJetLabourHrs() {
		return this.waterjet_labour_hrs;
	}
	
	public void setWaterJetLabourHrs(double waterjet_labour_hrs) {
		this.waterjet_labour_hrs = waterjet_labour_hrs;
	}
	
	/**
	 * Base parts have no file; DXFPart overrides these accessors.
	 */
	public File getFile() {
		System.err.println("Must be a DXFPart for file attribute");
		return null;
	}

	public void setFile(File file) {
		System.err.println("Must be a DXFPart for file attribute");
	}
	
	/**
	 * Order is drafting, folding, welding, polishing, misc; setAllHrs relies on this index order.
	 * Waterjet labour hours are not included.
	 */
	public ArrayList<Double> getAllHrs() {
		ArrayList<Double> all_hrs = new ArrayList<Double>();

		all_hrs.add(getDraftingHrs());
		all_hrs.add(getFoldingHrs());
		all_hrs.add(getWeldingHrs());
		all_hrs.add(getPolishingHrs());
		all_hrs.add(getMiscHrs());

		return all_hrs;
	}

	/**
	 * The list needs at least five entries, in the same order getAllHrs returns them.
	 */
	public void setAllHrs(ArrayList<Double> all_hrs) {
		this.drafting_hrs = all_hrs.get(0);
		this.folding_hrs = all_hrs.get(1);
		this.welding_hrs = all_hrs.get(2);
		this.polishing_hrs = all_hrs.get(3);
		this.misc_hrs = all_hrs.get(4);
	}

	
	public double getPrice() {
		double price = 0;

		price += getWaterJetCost();
		price += getMaterialCost();
		price += getLabourCost();

		return price;
	}


	public double getWaterJetCost() {
		// Time is summed in the units of cut speed and charged per minute, so those units must
		// match Variables' rates.
		return getWaterJetTime() * Variables.getChargePerMin();
	}

	public double getWaterJetTime() {
		double wj_time = 0;

		wj_time += getCutTime();
		wj_time += getPierceTime();
		wj_time += getTraverseTime(); // Time spent transporting between cuts

		return wj_time;
	}

	/**
	 *
	 * @return Time spent cutting
	 */
	private double getCutTime() {
		double cut_time = 0;

		// Accounting for lead in/out
		cut_time += ((getCutLength() - (5 * getNumberOfPierces())) / getMaterial().getCutSpeed());

		// Acceleration/deceleration from pierces
		cut_time += ((5 * getNumberOfPierces()) / (getMaterial().getCutSpeed() * Variables.getAccelerationFactor()));

		return cut_time;
	}

	/**
	 *
	 * @return Time spent piercing
	 */
	private double getPierceTime() {
		// Pierce time in seconds divided by 60, e.g. 6 s and 10 pierces gives 1.0 minute.
		return ((getMaterial().getPierceTime() / 60) * getNumberOfPierces());
	}

	/**
	 *
	 * @return Time spent traversing
	 */
	private double getTraverseTime() {
		return (getTraverseLength() / getTraverseSpeed());
	}

	/**
	 *
	 * @return Speed of traverse
	 */
	private double getTraverseSpeed() {
		return Variables.getTraverseSpeed();
	}

	/**
	 * Traverse ratio relates the traverse length to the cut length.
	 *
	 * @return length of traverse (between parts and sheet)
	 */
	private double getTraverseLength() {
		// Traverse is estimated as a fixed ratio of cut length, not measured from the drawing.
		return (getCutLength() * Variables.getTraverseRatio());
	}
	
	/**
	 * Gets the material cost, including the margin
	 * @return material cost
	 */
	public double getMaterialCost() {
		return (getSheetSize() * getCostPerSqM() * Variables.getMargin());
	}

	public double getLabourCost() {
		double labour_cost = 0;

		ArrayList<Double> all_hrs = getAllHrs();

		// All hours, drafting included, are shared by all parts through the division below
		for (int i = 0; i < all_hrs.size(); i++) {
			labour_cost += (all_hrs.get(i) * Variables.getHourlyRate());
		}

		// Labour cost per part
		return (labour_cost / this.getNumberOfParts());
	}
}
