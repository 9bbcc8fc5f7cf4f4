/*
 * Builds instalment options from a JSON array. Each option holds its instalment value, its money,
 * its parsed bank list and a list of bank logos taken from those banks.
 */
package com.zaldemex.beautycloud.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Instalment option with its supported banks
 */
public class InstalmentItem implements Serializable {

    private String instalment;
    private String money;
    /**
     * Both lists start empty so an object not built by the factory can still be iterated; the
     * setters replace them by reference.
     */
    private List<BlankItem> blankItemArrayList = new ArrayList<>();
    private List<String> recyclerViewList = new ArrayList<>();

    /**
     * A static factory method despite sharing the class name. For each element it reads instalment
     * and money, then parses the bank array with BlankItem.parseBlankItem. Any missing key throws
     * JSONException and nothing is returned.
     */
    public static List<InstalmentItem> InstalmentItem(JSONArray divideList) throws JSONException {
        List<InstalmentItem> instalmentItemArrayList = new ArrayList<>();
        for (int i = 0; i < divideList.length(); i++) {
            InstalmentItem instalmentItem = new InstalmentItem();
            instalmentItem.setInstalment(divideList.getJSONObject(i).getString("instalment"));
            instalmentItem.setMoney(divideList.getJSONObject(i).getString("money"));
            instalmentItem.setBlankItemArrayList(BlankItem.parseBlankItem(divideList.getJSONObject(i).getJSONArray("bank")));

            // The bank array is parsed a second time here, and recyclerViewList gets the
            // getBankLogo value of each parsed bank in order, so three banks give three logo
            // entries at indexes 0 to 2.
            List<String> recyclerViewList = new ArrayList<>();
            List<BlankItem> blankItemArrayList = BlankItem.parseBlankItem(divideList.getJSONObject(i).getJSONArray("bank"));
            for (int j = 0; j < blankItemArrayList.size(); j++) {
                recyclerViewList.add(blankItemArrayList.get(j).getBankLogo());
            }
            instalmentItem.setRecyclerViewList(recyclerViewList);

            instalmentItemArrayList.add(instalmentItem);
        }
        return instalmentItemArrayList;
    }

    public String getInstalment() {
        return instalment;
    }

    public void setInstalment(String instalment) {
        this.instalment = instalment;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<BlankItem> getBlankItemArrayList() {
        return blankItemArrayList;
    }

    public void setBlankItemArrayList(List<BlankItem> blankItemArrayList) {
        this.blankItemArrayList = blankItemArrayList;
    }

    public List<String> getRecyclerViewList() {
        return recyclerViewList;
    }

    public void setRecyclerViewList(List<String> recyclerViewList) {
        this.recyclerViewList = recyclerViewList;
    }
}
