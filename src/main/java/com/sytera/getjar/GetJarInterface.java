/*
 * Declares purchase operations: register a callback, buy by numeric id, then count purchases by
 * name.
 */
package com.sytera.getjar;

public interface GetJarInterface {
    void setCallback(GetJarCallback callback);

    void onStart();

    void purchaseItem(int itemID);

    int getAmountPurchased(String itemName);

    /**
     * Data is typed Object, so implementations must cast it themselves.
     */
    void onActivityResult(int requestCode, int resultCode, Object data);
}
