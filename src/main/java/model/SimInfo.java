/*
 * A holder with public fields and no logic, filled field by field. The three Flow fields are
 * doubles, pASms and pUSms are ints, and everything else, dates and states included, is kept as a
 * string.
 */
package model;

/** The SIM details of GetSIMInfo, as SIMQuery reads them. */
public class SimInfo {
	public String cNo;
	public String iccid;
	public String imsi;
	public String imei;
	public String soDate;
	public String cState;
	public String lCycle;
	public String mState;
	public double rFlow;
	public String oType;
	public double tFlow;
	public String sPName;
	public String sPeriod;
	public String ePeriod;
	public String silEDate;
	public String rDate;
	public String suspend;
	public double uFlow;
	public String fPeriod;
	public String bOState;
	public String sPDate;
	public String oRDate;
	public String ntReason;
	public String cNetNoRN;
	public String authState;
	public int pASms;
	public int pUSms;
	public String sPCode;
	public String pULbs;
	public String bNo;
	public String tEDate;
	public String pALbs;
	public String authType;
}
