package com.zaldemex.beautycloud.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Bank (银行) offered for online-bank or instalment payment
 */
public class BlankItem implements Serializable {
    private String bankCode;
    private String bankName;
    private String bankLogo;

    /**
     * One bank per element, in array order. Every element needs "bankCode", "bankName" and
     * "bankLogo"; a missing key throws JSONException and no partial list is returned.
     */
    public static List<BlankItem> parseBlankItem(JSONArray bank) throws JSONException {
        List<BlankItem> blankItems = new ArrayList<>();
        for (int i = 0; i < bank.length(); i++) {
            BlankItem blankItem = new BlankItem();
            blankItem.setBankCode(bank.getJSONObject(i).getString("bankCode"));
            blankItem.setBankName(bank.getJSONObject(i).getString("bankName"));
            blankItem.setBankLogo(bank.getJSONObject(i).getString("bankLogo"));
            blankItems.add(blankItem);
        }
        return blankItems;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }
}
