/*
 * Plain holder for one purchase request that NB.pay reads field by field into its order request;
 * the string fields start as empty strings, so they stay non-null unless a setter is given null.
 */
package com.belsano.helper;

/**
 * 游戏下单信息
 */
public class NBPayInfo {
    // 游戏订单号
    private String cpOrderId = "";
    // 商品ID
    private String goodsId = "";
    // 商品名称
    private String goodsName = "";
    // 金额（分）
    private int amount;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * The amount is in fen, so 600 means 6.00 yuan; NB.pay sends it as its decimal string "600".
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + ",goodsId=" + goodsId + ",goodsName=" + goodsName + ",amount=" + amount;
    }
}
