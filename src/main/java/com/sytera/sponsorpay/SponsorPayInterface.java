/*
 * Declares five operations an implementation supplies: money requests and totals, an unlocks list,
 * offers, item requests.
 */
package com.sytera.sponsorpay;

import java.util.ArrayList;

public interface SponsorPayInterface {

    public void requestNewMoney();

    public int getTotalMoneyEarned();

    public ArrayList<String> getUnlocks();

    public void showOffers();

    void tryToGetItem(String item);

}
