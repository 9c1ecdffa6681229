package com.ralrevio.ad.base.bean;

import lombok.Data;

/** The signed-in user as the server describes it (UserInfoJson reads and writes it, Gson stores it). */
@Data
public class UserInfo {
    private String userId;
    private String petname;
    private int credit;
    private int level;
    private String levelText;
    private String balance;
    private String lastLogTime;
    private String createTime;
    private String mobnum;
    private String birthday;
    private int sex;
    private String icon;
    private String city;
    private int collectNum;
    private String oil;
    private double coupon;
    private String moneyFromShare;
    private boolean checkinRemind;
}
