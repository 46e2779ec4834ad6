package com.norvarex.app1.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/** Reply of /api/wallet/detail; only the envelope's code is read. */
public class BalanceBean extends BaseBean {
}
