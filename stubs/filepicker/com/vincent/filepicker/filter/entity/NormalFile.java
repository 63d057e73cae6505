/*
 * Stand-in for FilePicker (com.vincent.filepicker.filter.entity): small working replacement.
 * A picked file as the app's file list shows it: its name.
 */
package com.vincent.filepicker.filter.entity;

public class NormalFile {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
