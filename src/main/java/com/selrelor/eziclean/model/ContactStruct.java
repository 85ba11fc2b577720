package com.selrelor.eziclean.model;

/**
 * A contact entry: JID, user name and nickname, held as for a user linked to a device.
 */
public class ContactStruct extends ContactAndDeviceForRobot {
}
