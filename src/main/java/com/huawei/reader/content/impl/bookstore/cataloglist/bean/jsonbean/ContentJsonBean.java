package com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean;

/**
 * One content cell of a line, with the short keys of the layout file: rp repeat count, ir image aspect ratio, mg margins and tpd title padding ("left,top,right,bottom"), rc rounded image corners ("lt,rt,lb,rb" booleans), tp title position, ta title alignment, st subtitle shown, tl title max lines, wr width weight, wrdp width in dp.
 */
public class ContentJsonBean {
    public int rp;
    public float ir;
    public String mg;
    public String rc;
    public String tpd;
    public int tp;
    public String ta;
    public boolean st;
    public int tl;
    public float wr;
    public int wrdp;

    public int getRp() {
        return rp;
    }

    public void setRp(int rp) {
        this.rp = rp;
    }

    public float getIr() {
        return ir;
    }

    public void setIr(float ir) {
        this.ir = ir;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getTpd() {
        return tpd;
    }

    public void setTpd(String tpd) {
        this.tpd = tpd;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public String getTa() {
        return ta;
    }

    public void setTa(String ta) {
        this.ta = ta;
    }

    public boolean isSt() {
        return st;
    }

    public void setSt(boolean st) {
        this.st = st;
    }

    public int getTl() {
        return tl;
    }

    public void setTl(int tl) {
        this.tl = tl;
    }

    public float getWr() {
        return wr;
    }

    public void setWr(float wr) {
        this.wr = wr;
    }

    public int getWrdp() {
        return wrdp;
    }

    public void setWrdp(int wrdp) {
        this.wrdp = wrdp;
    }
}
