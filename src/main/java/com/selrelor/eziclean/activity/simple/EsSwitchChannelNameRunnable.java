/*
 * Carries the four channel nick names fetched off the UI thread, and when run on the UI thread it
 * decodes each one and writes it into the matching nick text of the loader's activity. The fourth
 * value is whichever slot the loader picked, channel 4 or USB.
 */
package com.selrelor.eziclean.activity.simple;

class EsSwitchChannelNameRunnable implements Runnable {
    final EsSwitchLoadNamesRunnable owner;
    final String channel1Name;
    final String channel2Name;
    final String channel3Name;
    final String channel4Name;

    EsSwitchChannelNameRunnable(EsSwitchLoadNamesRunnable owner, String channel1Name,
                                String channel2Name, String channel3Name, String channel4Name) {
        this.owner = owner;
        this.channel1Name = channel1Name;
        this.channel2Name = channel2Name;
        this.channel3Name = channel3Name;
        this.channel4Name = channel4Name;
    }

    @Override
    public void run() {
        owner.activity.setNickName(owner.activity.nickText1, owner.activity.decodeValue(channel1Name));
        owner.activity.setNickName(owner.activity.nickText2, owner.activity.decodeValue(channel2Name));
        owner.activity.setNickName(owner.activity.nickText3, owner.activity.decodeValue(channel3Name));
        owner.activity.setNickName(owner.activity.nickText4, owner.activity.decodeValue(channel4Name));
    }
}
