/*
 * Wallet figures, most of them double values that read 0.0 when never set. availableCashAmount is
 * the one String field, so it keeps whatever text it was given and needs parsing before
 * arithmetic. totalAssets is a separate field, and nothing here derives it from the other amounts.
 */
package com.shop.bean;

public class UserWalletBean {


    /**
     * availableCashAmount : 0.0
     * yesterdaySEarnings : 0.0
     * cashWithdrawal : 0.0
     * unsettledAmount : 0.0
     * cumulativeIncome : 0.0
     * integral : 0.0
     */

    private double totalAssets;
    /**
     * Because this is a String, a missing value reads null instead of 0.0, so check it before
     * parsing with Double.parseDouble.
     */
    private String availableCashAmount;
    /**
     * Named exactly as it stands; the getter and setter pair follow the same spelling.
     */
    private double yesterdaySEarnings;
    private double cashWithdrawal;
    /**
     * Kept separately from totalAssets and cumulativeIncome, and not recalculated from them.
     */
    private double unsettledAmount;
    private double cumulativeIncome;
    /**
     * A primitive double here, while IntegralBean stores integral as a boxed Double that can be
     * null.
     */
    private double integral;

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getAvailableCashAmount() {
        return availableCashAmount;
    }

    public void setAvailableCashAmount(String availableCashAmount) {
        this.availableCashAmount = availableCashAmount;
    }

    public double getYesterdaySEarnings() {
        return yesterdaySEarnings;
    }

    public void setYesterdaySEarnings(double yesterdaySEarnings) {
        this.yesterdaySEarnings = yesterdaySEarnings;
    }

    public double getCashWithdrawal() {
        return cashWithdrawal;
    }

    public void setCashWithdrawal(double cashWithdrawal) {
        this.cashWithdrawal = cashWithdrawal;
    }

    public double getUnsettledAmount() {
        return unsettledAmount;
    }

    public void setUnsettledAmount(double unsettledAmount) {
        this.unsettledAmount = unsettledAmount;
    }

    public double getCumulativeIncome() {
        return cumulativeIncome;
    }

    public void setCumulativeIncome(double cumulativeIncome) {
        this.cumulativeIncome = cumulativeIncome;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }
}
