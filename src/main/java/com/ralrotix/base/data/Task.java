package com.ralrotix.base.data;

/** One piece of work for the data sources: what to do ({@code loadingType}) and its argument ({@code object}). */
public class Task {

    private String loadingType;
    private Object object;

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
