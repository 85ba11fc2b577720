package com.selrelor.eziclean.activity.simple.management;

/**
 * What the user can do with a stored map: use it, save an unsaved map under a name, reset
 * (delete) it, edit it, or update it from the robot's live map.
 */
public enum MapAction {
    MAP_USE,
    MAP_SAVE,
    MAP_RESET,
    EDIT,
    MAP_UPDATE
}
