package com.minebex.jiu_minebex.bean;

/**
 * 可勾选的选项
 */
public class CheckBoxBean {
    private String name;
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /** For callers that write the flag as {@code checked} (PersonalOneActivity). */
    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
