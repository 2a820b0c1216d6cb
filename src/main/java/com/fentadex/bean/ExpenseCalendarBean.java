/*
 * A plain record of one spending entry: time, amount, transaction type and game name, each with a
 * getter and a setter. It is not a JsonBean, so its getType returns the stored type string rather
 * than a JSON tag.
 */
package com.fentadex.bean;

/**
 * 消费日历
 */
public class ExpenseCalendarBean {
    private String time; // 交易时间
    private double money; // 花费金额
    private String type; // 交易类型
    private String game; // 游戏名称

    /**
     * Fields start as null strings and a 0.0 amount until the setters run.
     */
    public ExpenseCalendarBean() {

    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getMoney() {
        return money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getGame() {
        return game;
    }

    @Override
    public String toString() {
        return "ExpenseCalendarBean{" +
                "time='" + time + '\'' +
                ", money=" + money +
                ", type='" + type + '\'' +
                ", game='" + game + '\'' +
                '}';
    }
}
