/*
 * Holds the fields of one package entry as plain get/set pairs with no checks. Until set, the
 * strings are null and the numbers are zero.
 */
package c0;

/** One SIM package offered by Pay. */
public class MealItem {
	private int index;
	private String name;
	private String remark;
	private String packageNo;
	private int packageType;
	/**
	 * Stored as a double, so sums of prices can carry binary rounding.
	 */
	private double price;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPackageNo() {
		return packageNo;
	}

	public void setPackageNo(String packageNo) {
		this.packageNo = packageNo;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
