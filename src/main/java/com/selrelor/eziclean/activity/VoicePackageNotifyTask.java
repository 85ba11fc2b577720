package com.selrelor.eziclean.activity;

import java.util.HashMap;

import app.cloud.iot.RobotCloudService;

/**
 * Publishes a voice-package request to the robot off the main thread.
 */
class VoicePackageNotifyTask implements Runnable {
    final String topic;
    final HashMap<Object, Object> map;

    VoicePackageNotifyTask(String topic, HashMap<Object, Object> map) {
        this.topic = topic;
        this.map = map;
    }

    @Override
    public void run() {
        RobotCloudService.sendVoicePackageNotify(topic, map);
    }
}
