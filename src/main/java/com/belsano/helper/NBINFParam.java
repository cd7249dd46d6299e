/*
 * Holds nine free-form string settings in one eagerly created process-wide instance reached
 * through getInstance; each slot is null until its setter runs, and the first slot is the only one
 * with a getter.
 */
package com.belsano.helper;

/**
 * 游戏配置中的自定义字段（NBINFParam1..9）
 */
public class NBINFParam {

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static final NBINFParam sInstance = new NBINFParam();

    private String infParam1, infParam2, infParam3, infParam4, infParam5, infParam6, infParam7, infParam8, infParam9;

    /**
     * Private, so the instance held by getInstance is the only one.
     */
    private NBINFParam() {
    }

    public static NBINFParam getInstance() {
        return sInstance;
    }

    public String getInfParam1() {
        return infParam1;
    }

    public void setInfParam1(String infParam1) {
        this.infParam1 = infParam1;
    }

    public void setInfParam2(String infParam2) {
        this.infParam2 = infParam2;
    }

    public void setInfParam3(String infParam3) {
        this.infParam3 = infParam3;
    }

    public void setInfParam4(String infParam4) {
        this.infParam4 = infParam4;
    }

    public void setInfParam5(String infParam5) {
        this.infParam5 = infParam5;
    }

    public void setInfParam6(String infParam6) {
        this.infParam6 = infParam6;
    }

    public void setInfParam7(String infParam7) {
        this.infParam7 = infParam7;
    }

    public void setInfParam8(String infParam8) {
        this.infParam8 = infParam8;
    }

    public void setInfParam9(String infParam9) {
        this.infParam9 = infParam9;
    }
}
