/*
 * Extends BaseBean with a public list of WithdrawAddressEntity items, which is null until set.
 */
package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

public class WalletAddressBean extends BaseBean {
    public List<WithdrawAddressEntity> data;
}
