/*
 * Platform hooks for scheduling and cancelling notifications and getting a Controller.
 */
package com.sytera.atv;

public interface BikeInterface {

    void setUpNotification();

    void cancelNotifiactions();

    Controller getMogaController();

}
