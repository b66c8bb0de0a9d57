/*
 * A Gson-mapped holder for a single language code, serialized under the JSON key "emuiLang".
 */
package com.huawei.phoneservice.faq.base.entity;

import com.google.gson.annotations.SerializedName;

public class FaqLanguageCodeParams {
    @SerializedName("emuiLang")
    private String emuiLang;

    public String getEmuiLang() {
        return emuiLang;
    }

    public void setEmuiLang(String emuiLang) {
        this.emuiLang = emuiLang;
    }
}
