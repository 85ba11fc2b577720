/*
 * Writes the new nickname into the local contact store under the robot contact's JID, using the
 * owner request's activity and nickname.
 */
package com.selrelor.eziclean.activity.simple;

import app.main.core.contact.ContactManager;

class SRobotNoteContactTask implements Runnable {

    final SRobotNoteSaveRequest owner;

    SRobotNoteContactTask(SRobotNoteSaveRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This runs through TaskManager from SRobotNoteSaveRequest.onSuccess, so the local store
        // changes only after the cloud update succeeds.
        ContactManager.getInstance(owner.activity.context).getContactHelper()
                .updateNickname(owner.activity.robotInfo.getContact().getJID(), owner.newNickname);
    }
}
