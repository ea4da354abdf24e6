/*
 * Holds one tip as three strings, an id, a title and the content, each set and read directly with
 * no checks. Unset fields read back as null.
 */
package com.galvetro.model;

public class Tips {
    private String tipId;
    private String tiptitle;
    private String tipcontent;

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public String getTiptitle() {
        return tiptitle;
    }

    public void setTiptitle(String tiptitle) {
        this.tiptitle = tiptitle;
    }

    public String getTipcontent() {
        return tipcontent;
    }

    public void setTipcontent(String tipcontent) {
        this.tipcontent = tipcontent;
    }


}
