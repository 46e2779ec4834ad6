/*
 * Holds four String values, id, nettype, netcurrency and address, behind plain getters and setters
 * with no checks.
 */
package com.norvarex.app1.Entity;

public class WithdrawAddressEntity {


    /**
     * id : 1
     * nettype : TRC20
     * netcurrency : USDT
     * address : TRC20地址
     */

    private String id;
    /**
     * id is a String here although the sample shows a number, so compare ids with equals, not
     * numerically.
     */
    private String nettype;
    private String netcurrency;
    private String address;

    public String getId() {
        return id;
    }

    public String getNettype() {
        return nettype;
    }

    public String getNetcurrency() {
        return netcurrency;
    }

    public String getAddress() {
        return address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setNetcurrency(String netcurrency) {
        this.netcurrency = netcurrency;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
