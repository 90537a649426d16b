/*
 * A module's id and layout name. MainActivity falls back to the "LIST" layout when the module or
 * its layout is null.
 */
package com.appyet.data;

import java.io.Serializable;

public class Module implements Serializable {
    private Long moduleId;
    private String layout;

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
